// Stand-in for Google Mobile Ads' interstitial load callback.
package com.google.android.gms.ads.interstitial;

import c.d.b.a.a.m;

public abstract class InterstitialAdLoadCallback {

    public abstract void onAdLoaded(InterstitialAd interstitialAd);

    public abstract void onAdFailedToLoad(m loadAdError);
}
