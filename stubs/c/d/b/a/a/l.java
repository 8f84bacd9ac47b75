// Stand-in for Google Mobile Ads' full screen content callback. Subclasses override what they need.
package c.d.b.a.a;

public class l {

    // ad dismissed
    public void a() {
    }

    // ad failed to show
    public void b(a_2 adError) {
    }

    // ad shown
    public void c() {
    }
}
