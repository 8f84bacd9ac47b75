// Stand-in for Google Play services' object wrapper. The stand-ins never unwrap it.
package c.d.b.a.c;

public class b_2<T> {

    public b_2(T object) {
    }
}
