package app.ads.manager;

import android.content.Intent;

import com.loopj.android.http.HttpGet;

import cz.msebera.android.httpclient.client.ClientProtocolException;
import cz.msebera.android.httpclient.impl.client.BasicResponseHandler;

import d.a.a_2;
import d.a.b_2;
import d.a.c_2;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ConfigFetchTask implements Runnable{

    public final SplashActivity2 activity;

    public ConfigFetchTask(SplashActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {

            HttpGet request = new HttpGet(AppConstants.pendingAdType + activity.getPackageName());
            BasicResponseHandler handler = new BasicResponseHandler();
            activity.responseBody = activity.httpClient.execute(request, handler);

            // ads configs
            AppConstants.adConfigs = new ArrayList<>();

            try {
                // parse the response
                c_2 beans = new c_2(activity.responseBody);

                // ad config
                AdConfig adConfig = new AdConfig();

                // app detail object
                c_2 appDetail = beans.s("App_Details");

                // check exist
                if (appDetail != null){
                    appDetail.h("app_id");
                    appDetail.h("app_name");
                }

                // get ad settings
                c_2 flags = beans.s("Flags");

                AdSettings settings = new AdSettings();

                // check exist
                if (flags != null){

                    // ads priority
                    c_2 adsPriority = flags.s("ads_priority");

                    if (adsPriority != null){
                        // summary
                        adsPriority.h("Summary");

                        int priority = adsPriority.d("value");

                        // save priority in preferences
                        activity.prefs.setInt("Priority", priority);
                    }

                    // ads type
                    c_2 adsType = flags.s("ads_type");

                    if (adsType != null){
                        // summary
                        adsType.h("Summary");

                        int value = adsType.d("value");

                        // save extra parameter in preferences
                        activity.prefs.setInt("extraparameter", value);
                    }

                    // show rate
                    c_2 showRate = flags.s("show_rate");

                    if (showRate != null){
                        PositionSetting position = new PositionSetting();

                        // summary
                        showRate.h("Summary");

                        // position
                        int index = showRate.d("value");
                        position.setIndex(index);

                        settings.setPosition(position);
                    }

                    // get started
                    c_2 getStarted = flags.s("get_started");

                    if (getStarted != null){
                        // summary
                        getStarted.h("Summary");

                        int value = getStarted.d("value");

                        // save extra parameter in preferences
                        activity.prefs.setInt("extraparameter", value);
                    }

                    // show rate screen
                    c_2 showRateScreen = flags.s("show_rate_screen");

                    if (showRateScreen != null){
                        Counter counter = new Counter();

                        // counter
                        showRateScreen.h("Summary");
                        counter.setCount(showRateScreen.d("value"));

                        settings.setCounter(counter);

                        // save in preference
                        activity.prefs.setInt("show_rate_screen", counter.getCount());
                    }

                    // is update
                    c_2 isUpdate = flags.s("is_update");

                    if (isUpdate != null){
                        // summary
                        isUpdate.h("Summary");

                        int value = isUpdate.d("value");

                        // set in shared preference
                        activity.prefs.setInt("Is_Update", value);
                    }

                    // app Version
                    c_2 appVersion = flags.s("app_version");

                    // app Version
                    if (appVersion != null){
                        // summary
                        appVersion.h("Summary");

                        String value = appVersion.h("value");

                        // set in shared preference
                        activity.prefs.setString(AppConstants.appVersionKey, value);
                    }

                    // is unity fail
                    c_2 unityFail = flags.s("is_unity_fail");

                    if (unityFail != null){
                        // summary
                        unityFail.h("Summary");

                        int value = unityFail.d("value");

                        // set in shared preference
                        activity.prefs.setInt(AppConstants.unityFailKey, value);
                    }

                    // is webrtc
                    c_2 webrtc = flags.s("is_webrtc");

                    if (webrtc != null){
                        // webrtc
                        webrtc.h("Summary");

                        int value = webrtc.d("value");

                        // set in shared preference
                        activity.prefs.setInt("isWebrtc", value);
                    }

                    // is Ads on Call Start End
                    c_2 adsOnCall = flags.s("ads_oncall_start_end");

                    if (adsOnCall != null){
                        // adsOnCall
                        adsOnCall.h("Summary");

                        int value = adsOnCall.d("value");

                        // set in shared preference
                        activity.prefs.setInt("isAdsOnCallStartEnd", value);
                    }

                    // is login skipped
                    c_2 skipLogin = flags.s("skip_login");

                    if (skipLogin != null){
                        // isSkipped
                        skipLogin.h("Summary");

                        int value = skipLogin.d("value");

                        // set in shared preference
                        activity.prefs.setInt("isSkip_login", value);
                    }

                    // turn server
                    c_2 turnServer = flags.s("turn_server");

                    // turn server
                    if (turnServer != null){
                        // turn server
                        turnServer.h("Summary");

                        String value = turnServer.h("value");

                        // set in shared preference
                        activity.prefs.setString("turn_server", value);

                        AppConstants.turnServerUrlKey = activity.prefs.getString("turn_server");
                    }

                    // credential
                    c_2 credential = flags.s("credential");

                    // credential
                    if (credential != null){
                        // credential
                        credential.h("Summary");

                        String value = credential.h("value");

                        // set in shared preference
                        activity.prefs.setString("turn_serverPassword", value);

                        String turnServerPassword = activity.prefs.getString("turn_serverPassword");

                        String[] credentials = turnServerPassword.split(":");

                        AppConstants.passwordKey = credentials[0];
                        AppConstants.passwordAltKey = credentials[1];
                    }

                    // ads sequence
                    c_2 adsSequence = flags.s("ads_sequence_new");

                    // get ad sequence
                    if (adsSequence != null){
                        // get summary
                        adsSequence.h("Summary");

                        // get value
                        String value = adsSequence.h("value");

                        if (value != null && !value.equals("")){
                            String[] adSequence = value.split(",");

                            if (adSequence != null && adSequence.length > 0) {
                                // save ads type in preferences
                                activity.prefs.setString("mAdsType", value);

                                // save ads position in preferences
                                activity.prefs.setInt("AdsPosition", 0);

                                // save ads total position in preferences
                                activity.prefs.setInt("AdsTotalPosition", adSequence.length);

                            } else {
                                activity.setDefaultAdsConfig();
                            }
                        } else {
                            activity.setDefaultAdsConfig();
                        }
                    } else {
                        activity.setDefaultAdsConfig();
                    }

                    // set settings
                    adConfig.setSettings(settings);
                }

                // native ad sequence
                c_2 nativeSequence = flags == null ? null : flags.s("native_sequence");

                if (nativeSequence != null){
                    String nativeAdSequence = nativeSequence.h("value");

                    if (nativeAdSequence != null && !nativeAdSequence.equals("")){
                        AppConstants.primaryAdType = nativeAdSequence;
                    }
                }

                // app open ad sequence
                c_2 appOpenSequence = flags == null ? null : flags.s("appopen_sequence");

                if (appOpenSequence != null){
                    String appOpenAdSequence = appOpenSequence.h("value");

                    if (appOpenAdSequence != null && !appOpenAdSequence.equals("")){
                        AppConstants.secondaryAdType = appOpenAdSequence;
                    }
                }

                // unity fail new ad sequence
                c_2 unityFailSequence = flags == null ? null : flags.s("is_unity_fail_new");

                if (unityFailSequence != null){
                    String unityFailAdSequence = unityFailSequence.h("value");

                    if (unityFailAdSequence != null && !unityFailAdSequence.equals("")){
                        AppConstants.tertiaryAdType = unityFailAdSequence;
                    }
                }

                // admob interstitial ad unit path sequence
                c_2 admobInterstitial = flags == null ? null : flags.s("google_interstitial");

                if (admobInterstitial != null){
                    String admobInterstitialAdUnitPath = admobInterstitial.h("value");

                    if (admobInterstitialAdUnitPath != null && !admobInterstitialAdUnitPath.equals("")){
                        AppConstants.admobInterstitialAdUnitPath = admobInterstitialAdUnitPath;
                    }
                }

                // admob native ad unit path sequence
                c_2 admobNative = flags == null ? null : flags.s("google_native");

                if (admobNative != null){
                    String admobNativeAdUnitPath = admobNative.h("value");

                    if (admobNativeAdUnitPath != null && !admobNativeAdUnitPath.equals("")){
                        AppConstants.admobNativeAdUnitPath = admobNativeAdUnitPath;
                    }
                }

                // admob app open ad unit path sequence
                c_2 admobAppOpen = flags == null ? null : flags.s("google_app_open");

                if (admobAppOpen != null){
                    String admobAppOpenAdUnitPath = admobAppOpen.h("value");

                    if (admobAppOpenAdUnitPath != null && !admobAppOpenAdUnitPath.equals("")){
                        AppConstants.admobAppOpenAdUnitPath = admobAppOpenAdUnitPath;
                    }
                }

                // ads
                a_2 jsonArray = beans.e("Popup_Ads");

                // popup ads
                List<PopupAd> ads = new ArrayList<>();

                // count the total number of results in response
                int countResults = jsonArray.h();

                for (int i = 0; i < countResults; i++) {

                    // read the response one by one as per the iteration
                    c_2 root = jsonArray.e(i);

                    // create the object
                    PopupAd ad = new PopupAd();
                    ad.setAppId(root.h("app_id"));
                    ad.setAppName(root.h("app_name"));
                    ad.setDescription(root.h("app_description"));
                    ad.setIcon(root.h("app_icon"));
                    ad.setAdsImage(root.h("ads_image"));
                    ad.setRedirect(root.d("is_redirect"));
                    ads.add(ad);
                }

                // set ads
                adConfig.setAds(ads);

                // get trending apps
                jsonArray = beans.e("Trending_Apps");

                // get trending apps
                List<TrendingApp> apps = new ArrayList<>();

                // count the total number of results in response
                countResults = jsonArray.h();

                for (int i = 0; i < countResults; i++) {

                    // read the response one by one as per the iteration
                    c_2 root = jsonArray.e(i);

                    // create the object
                    TrendingApp app = new TrendingApp();
                    app.setAppId(root.h("app_id"));
                    app.setAppName(root.h("app_name"));
                    root.h("app_description");
                    app.setIcon(root.h("app_icon"));
                    apps.add(app);
                }

                // set items
                adConfig.setItems(apps);

                // add to configs
                AppConstants.adConfigs.add(adConfig);

            } catch (b_2 exception) {
                exception.printStackTrace();
            }

        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // send the broadcast on the UI thread
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // send the user action broadcast
                Intent intent = new Intent(activity.getPackageName() + ".USER_ACTION");
                activity.sendBroadcast(intent);
            }
        });
    }
}
