// Stand-in for Google Mobile Ads' internal flag store: b_2.d.c.a(flag) reads a flag's value.
package c.d.b.a.e.a;

public class b_2 {

    // reads flags
    public static class Reader {
        public <T> T a(x2<T> flag) {
            return flag.a;
        }
    }

    public static final b_2 d = new b_2();

    public final Reader c = new Reader();
}
