package app.ads.manager;

import com.almezo.livevideocall.AdsClasses.AppOpenManager;

/**
* Full screen content callback for AdMob App Open Ad.
* */
public class AppOpenAdCallback extends c.d.b.a.a.l {

    public final AppOpenManager manager;

    public AppOpenAdCallback(AppOpenManager manager) {
        super();
        this.manager = manager;
    }

    // ad dismissed
    @Override
    public void a() {
        // drop the reference to the shown ad
        manager.appOpenAd = null;
        AppOpenManager.isAdShowing = false;
        manager.showFullscreenAd(manager.currentActivity);
    }

    // ad failed to show
    @Override
    public void b(c.d.b.a.a.a_2 adError) {

    }

    // ad shown
    @Override
    public void c() {
        AppOpenManager.isAdShowing = true;
    }
}
