// Stand-in for Unity Ads' SDK entry point: nothing to set up; show plays a plain ad, posted to the
// main thread, no network.
package com.unity3d.ads;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class UnityAds {

    public static void initialize(Context context, String gameId, boolean testMode) {
    }

    // posts "start" then "complete"
    public static void show(Activity activity, final String placementId, final IUnityAdsShowListener listener) {
        Handler main = new Handler(Looper.getMainLooper());
        main.post(new Runnable() {
            @Override
            public void run() {
                listener.onUnityAdsShowStart(placementId);
            }
        });
        main.post(new Runnable() {
            @Override
            public void run() {
                listener.onUnityAdsShowComplete(placementId);
            }
        });
    }
}
