// Stand-in for Google Mobile Ads' request configuration parcel. The stand-in client ignores it.
package c.d.b.a.e.a;

import c.d.b.a.a.p;

public class h2 {

    public h2(p configuration) {
    }
}
