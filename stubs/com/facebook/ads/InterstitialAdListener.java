// Stand-in for Meta Audience Network's interstitial listener.
package com.facebook.ads;

public interface InterstitialAdListener {

    void onAdLoaded();

    void onError(String message);

    void onInterstitialDisplayed();

    void onInterstitialDismissed();
}
