// Stand-in for Google Mobile Ads' client registry: xu2.g.b is the client API.
package c.d.b.a.e.a;

public class xu2 {

    public static final xu2 g = new xu2();

    public final vu2 b = new vu2();
}
