// Stand-in for Google Mobile Ads' ad manager: a request loads a plain app open ad, posted to the
// main thread.
package c.d.b.a.e.a;

import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;

public class u {

    private ho2 listener;

    // orientation of the ad; the stand-in shows none
    public void z1(hu2 orientation) throws RemoteException {
    }

    // the listener of the next load
    public void s2(ho2 listener) throws RemoteException {
        this.listener = listener;
    }

    // loads an ad and delivers it to the listener
    public void Y(n1 request) throws RemoteException {
        final ho2 target = listener;
        if (target == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                target.a.onAdLoaded(new io2());
            }
        });
    }
}
