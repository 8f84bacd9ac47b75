// Stand-in for Google Mobile Ads' full screen content holder: b is the app's callback.
package c.d.b.a.e.a;

import com.google.android.gms.ads.FullScreenContentCallback;

public class x {

    public FullScreenContentCallback b;
}
