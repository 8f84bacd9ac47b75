// Stand-in for Google Mobile Ads' native ad: a load delivers a plain ad, posted to the main
// thread, no network.
package com.google.android.gms.ads.nativead;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class NativeAd {

    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd nativeAd);
    }

    private NativeAd() {
    }

    // posts a loaded ad to the listener
    public static void load(Context context, String adUnitId, final OnNativeAdLoadedListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onNativeAdLoaded(new NativeAd());
            }
        });
    }

    public String getHeadline() {
        return "Ad";
    }
}
