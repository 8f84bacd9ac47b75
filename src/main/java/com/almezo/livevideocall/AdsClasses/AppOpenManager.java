/*
 * Keeps at most one preloaded app-open ad and shows it when the app as a whole returns to the
 * foreground. The constructor subscribes the instance to per-activity callbacks, which track the
 * activity last started or resumed. It also subscribes to the process lifecycle, whose ON_START
 * event runs onStart. onStart either shows the held ad over currentActivity or, when none is held,
 * calls showFullscreenAd. showFullscreenAd picks an ad unit from the rotation in AppConstants and
 * hands it to loadAd, which stores the result in appOpenAd.
 */
package com.almezo.livevideocall.AdsClasses;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.RemoteException;
import android.util.Log;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import b.b.k.k;

import app.ads.manager.AppOpenAdCallback;
import app.ui.LaunchActivity;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.google.android.gms.dynamic.ObjectWrapper;
import c.d.b.a.e.a.au2;
import c.d.b.a.e.a.ho2;
import c.d.b.a.e.a.hu2;
import c.d.b.a.e.a.io2;
import c.d.b.a.e.a.m1;
import c.d.b.a.e.a.n1;
import c.d.b.a.e.a.pu2;
import c.d.b.a.e.a.qd;
import c.d.b.a.e.a.u;
import c.d.b.a.e.a.vu2;
import c.d.b.a.e.a.xu2;
import c.d.b.a.e.a.zt2;
import app.ads.manager.AppConstants;

import com.almezo.livevideocall.Activity.SplashActivity;
import com.almezo.livevideocall.BaseApplication;

public class AppOpenManager implements LifecycleObserver, Application.ActivityLifecycleCallbacks {

    /**
     * Set by onAdLoaded; while it is non-null, loadAd returns at once and onStart tries to show
     * it.
     */
    public AppOpenAd appOpenAd = null;
    public AppOpenAd.AppOpenAdLoadCallback adLoadCallback;
    public final BaseApplication application;
    /**
     * Static, so every instance reads the same flag; onStart shows nothing while it is true.
     */
    public static boolean isAdShowing = false;
    /**
     * Cleared when any activity is destroyed, even one that is not the current one, so it can be
     * null when onStart or showFullscreenAd use it.
     */
    public Activity currentActivity;

    /**
     * Constructor
     */
    public AppOpenManager(BaseApplication application) {
        this.application = application;
        this.application.registerActivityLifecycleCallbacks(this);
        // ON_START from the process lifecycle fires when the app's first activity starts after all
        // were stopped, which runs onStart below.
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
    }

    /**
     * Request an ad
     */
    public void loadAd(String ad_path) {
        // Do not load an ad if an unused one is already available.
        if (appOpenAd != null) {
            return;
        }

        // A fresh callback is made for each load; a failed load leaves appOpenAd null, so a later
        // foreground event can try again.
        adLoadCallback =
                new AppOpenAd.AppOpenAdLoadCallback() {
                    @Override
                    public void onAdLoaded(AppOpenAd ad) {
                        appOpenAd = ad;
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                    }
                };
        // Build the ad request with the test device registered
        m1 builder = new m1();
        builder.d.add("B3EEABB8EE11C2BE770B684D95219ECB");
        n1 request = new n1(builder);
        BaseApplication context = this.application;
        AppOpenAd.AppOpenAdLoadCallback callback = this.adLoadCallback;
        // Both checks run before anything is built, so a null context or ad unit id stops the load
        // with these messages.
        k.i.p(context, "Context cannot be null.");
        k.i.p(ad_path, "adUnitId cannot be null.");
        qd adapterCreator = new qd();
        zt2 requestConverter = zt2.a;
        try {
            au2 adSize = au2.b();
            vu2 clientApi = xu2.g.b;
            u adManager = (u) new pu2(clientApi, context, adSize, ad_path, adapterCreator).d(context, false);
            // 1 = portrait orientation
            hu2 orientation = new hu2(1);
            // When no object comes back, the steps below are skipped and no request is sent, with
            // nothing logged.
            if (adManager != null) {
                adManager.z1(orientation);
                // The callback is paired with the ad unit id, so the outcome reaches onAdLoaded or
                // onAdFailedToLoad above.
                adManager.s2(new ho2(callback, ad_path));
                adManager.Y(requestConverter.a(context, request));
            }
        } catch (RemoteException e) {
            // Remote failures are only logged; appOpenAd stays null.
            k.i.Q4("#007 Could not call remote method.", e);
        }
    }

    /**
     * Loads the next ad type in the rotation when the network is available.
     */
    public void showFullscreenAd(Activity activity) {
        // With no network, nothing is loaded and the rotation index does not move.
        if (LaunchActivity.isNetworkConnected(activity)) {
            // ROTATE ADS (G N)
            if (AppConstants.secondaryAdType != null) {
                // The default "0" matches neither branch below, so a secondaryAdType of "0" loads
                // nothing.
                String adType = "0";
                if (AppConstants.secondaryAdType != null && !AppConstants.secondaryAdType.equals("0")) {
                    String[] adTypes = AppConstants.secondaryAdType.split(",");
                    // Wraps the shared index: with "g,n" the length is 2, so calls pick g (0), n
                    // (1), then the index 2 resets to 0 and g is picked again.
                    if (AppConstants.adRotationIndex >= adTypes.length) {
                        AppConstants.adRotationIndex = 0;
                    }
                    adType = adTypes[AppConstants.adRotationIndex];
                    AppConstants.adRotationIndex++;
                    Log.d("mAppConstant", "showFullscreen: " + adType);
                }

                // Any entry other than exactly "g" or "n", such as " n" with a space, loads
                // nothing.
                if (adType.equals("g")) {
                    loadAd(AppConstants.admobAppOpenAdUnitPath);
                } else if (adType.equals("n")) {
                    loadAd(AppConstants.admobAdUnitId2);
                }
            }
        }

    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        currentActivity = null;
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {

        // While SplashActivity.instance is set, neither showing nor loading happens.
        if(SplashActivity.instance == null) {
            if (!isAdShowing && appOpenAd != null) {
                Log.d("AppOpenManager", "Will show ad.");
                AppOpenAdCallback fullScreenContentCallback =
                        new AppOpenAdCallback(this);
                // The ad is shown over currentActivity wrapped in an ObjectWrapper, and the
                // full-screen callback is attached only after the show call.
                io2 ad = (io2) appOpenAd;
                try {
                    ad.a.s1(new ObjectWrapper<>(this.currentActivity), ad.b);
                } catch (RemoteException e) {
                    k.i.Q4("#007 Could not call remote method.", e);
                }
                ((io2) appOpenAd).b.b = fullScreenContentCallback;
            } else {
                Log.d("AppOpenManager", "Can not show ad.");
                // Reached when no ad is held or one is already showing; this starts the next
                // rotation load with currentActivity, which may be null.
                showFullscreenAd(currentActivity);
            }
        }
        Log.d("AppOpenManager", "onResume");

    }
}
