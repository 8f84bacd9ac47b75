// Stand-in for Google Mobile Ads' loaded app open ad: a.s1(...) shows it, b holds its callback.
package c.d.b.a.e.a;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;

import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.google.android.gms.dynamic.ObjectWrapper;

public class io2 extends AppOpenAd {

    // shows the ad: posts "shown" then "dismissed" to the main thread
    public static class Presenter {
        public void s1(ObjectWrapper<Activity> activity, final x content) throws RemoteException {
            Handler main = new Handler(Looper.getMainLooper());
            // the callback is read when each post runs, since the app sets it after s1
            main.post(new Runnable() {
                @Override
                public void run() {
                    FullScreenContentCallback callback = content.b;
                    if (callback != null) {
                        callback.onAdShowedFullScreenContent();
                    }
                }
            });
            main.post(new Runnable() {
                @Override
                public void run() {
                    FullScreenContentCallback callback = content.b;
                    if (callback != null) {
                        callback.onAdDismissedFullScreenContent();
                    }
                }
            });
        }
    }

    public final Presenter a = new Presenter();

    public final x b = new x();
}
