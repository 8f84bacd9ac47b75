// Stand-in for Google Mobile Ads' loaded app open ad: a.s1(...) shows it, b holds its callback.
package c.d.b.a.e.a;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;

import c.d.b.a.a.l;
import c.d.b.a.a.u.a_2;
import c.d.b.a.c.b_2;

public class io2 extends a_2 {

    // shows the ad: posts "shown" then "dismissed" to the main thread
    public static class Presenter {
        public void s1(b_2<Activity> activity, final x content) throws RemoteException {
            Handler main = new Handler(Looper.getMainLooper());
            // the callback is read when each post runs, since the app sets it after s1
            main.post(new Runnable() {
                @Override
                public void run() {
                    l callback = content.b;
                    if (callback != null) {
                        callback.c();
                    }
                }
            });
            main.post(new Runnable() {
                @Override
                public void run() {
                    l callback = content.b;
                    if (callback != null) {
                        callback.a();
                    }
                }
            });
        }
    }

    public final Presenter a = new Presenter();

    public final x b = new x();
}
