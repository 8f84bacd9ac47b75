// Stand-in for Google Mobile Ads' app open load listener: a is the app's load callback.
package c.d.b.a.e.a;

import c.d.b.a.a.u.a_2;

public class ho2 {

    public final a_2.a_3 a;

    public ho2(a_2.a_3 callback, String adUnitId) {
        this.a = callback;
    }
}
