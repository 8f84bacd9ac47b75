/*
 * Keeps AppOpenManager's shared state in step with an app open ad: the ad is marked showing once
 * it is shown, and on dismissal the ad is dropped and the manager is asked to show another on its
 * current activity.
 */
package app.ads.manager;

import com.almezo.livevideocall.AdsClasses.AppOpenManager;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

/**
* Full screen content callback for AdMob App Open Ad.
* */
public class AppOpenAdCallback extends FullScreenContentCallback {

    public final AppOpenManager manager;

    public AppOpenAdCallback(AppOpenManager manager) {
        super();
        this.manager = manager;
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        // drop the reference to the shown ad
        manager.appOpenAd = null;
        // isAdShowing is static, so every manager instance shares it, and it is cleared before the
        // next show request.
        AppOpenManager.isAdShowing = false;
        manager.showFullscreenAd(manager.currentActivity);
    }

    @Override
    public void onAdFailedToShowFullScreenContent(AdError adError) {

    }

    @Override
    public void onAdShowedFullScreenContent() {
        AppOpenManager.isAdShowing = true;
    }
}
