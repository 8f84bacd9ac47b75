// Stand-in for Google Mobile Ads' request configuration parcel. The stand-in client ignores it.
package c.d.b.a.e.a;

import com.google.android.gms.ads.RequestConfiguration;

public class h2 {

    public h2(RequestConfiguration configuration) {
    }
}
