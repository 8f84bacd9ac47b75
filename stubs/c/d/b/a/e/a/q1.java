// Stand-in for Google Mobile Ads' initialization status holder. Nothing reads it.
package c.d.b.a.e.a;

public class q1 {

    public q1(r1 settings) {
    }
}
