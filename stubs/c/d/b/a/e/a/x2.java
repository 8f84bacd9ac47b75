// Stand-in for Google Mobile Ads' internal flag: holds its value.
package c.d.b.a.e.a;

public class x2<T> {

    public final T a;

    public x2(T value) {
        this.a = value;
    }
}
