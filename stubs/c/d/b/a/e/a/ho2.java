// Stand-in for Google Mobile Ads' app open load listener: a is the app's load callback.
package c.d.b.a.e.a;

import com.google.android.gms.ads.appopen.AppOpenAd;

public class ho2 {

    public final AppOpenAd.AppOpenAdLoadCallback a;

    public ho2(AppOpenAd.AppOpenAdLoadCallback callback, String adUnitId) {
        this.a = callback;
    }
}
