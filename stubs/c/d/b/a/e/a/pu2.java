// Stand-in for Google Mobile Ads' app open ad manager factory: always builds a stand-in manager.
package c.d.b.a.e.a;

import android.content.Context;

public class pu2 {

    public pu2(vu2 clientApi, Context context, au2 adSize, String adUnitId, qd adapterCreator) {
    }

    // the ad manager, a u
    public Object d(Context context, boolean remote) {
        return new u();
    }
}
