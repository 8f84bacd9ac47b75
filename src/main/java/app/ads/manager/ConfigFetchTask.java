/*
 * Fetches a JSON config for this app over HTTP and spreads it across three places: the activity's
 * prefs, static fields of AppConstants and one AdConfig added to AppConstants.adConfigs. run()
 * blocks on the request, then reads the optional entries of Flags one by one, writing each as soon
 * as it is read, and then reads the required Popup_Ads and Trending_Apps arrays. A failure stops
 * the remaining steps but keeps what was already written. In every case a USER_ACTION broadcast
 * follows on the UI thread, so receivers must check the stored values rather than assume success.
 */
package app.ads.manager;

import android.content.Intent;

import com.loopj.android.http.HttpGet;

import cz.msebera.android.httpclient.client.ClientProtocolException;
import cz.msebera.android.httpclient.impl.client.BasicResponseHandler;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * run() should be called off the main thread, since execute blocks on the network; only the
 * broadcast is posted back to the UI thread.
 */
public class ConfigFetchTask implements Runnable{

    /**
     * Supplies the HTTP client, prefs, responseBody field, package name and UI thread used
     * throughout run().
     */
    public final BaseAdsActivity activity;

    public ConfigFetchTask(BaseAdsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {

            // The URL is AppConstants.pendingAdType with the package name appended as is.
            HttpGet request = new HttpGet(AppConstants.pendingAdType + activity.getPackageName());
            BasicResponseHandler handler = new BasicResponseHandler();
            // BasicResponseHandler returns the body as text and throws HttpResponseException, a
            // ClientProtocolException, for a status of 300 or more; the body is also kept on the
            // activity.
            activity.responseBody = activity.httpClient.execute(request, handler);

            // ads configs
            AppConstants.adConfigs = new ArrayList<>();

            // AppConstants.adConfigs is replaced only after the request succeeds, so a failed
            // request keeps the old list. Any JSONException from here on leaves the new list
            // empty, because the final add is skipped, while prefs and AppConstants fields set
            // before the failure keep their new values.
            try {
                // parse the response
                JSONObject beans = new JSONObject(activity.responseBody);

                // ad config
                AdConfig adConfig = new AdConfig();

                // app detail object
                JSONObject appDetail = beans.optJSONObject("App_Details");

                // check exist
                if (appDetail != null){
                    // When App_Details is present, both keys must be strings in it, or getString
                    // throws and parsing stops.
                    appDetail.getString("app_id");
                    appDetail.getString("app_name");
                }

                // get ad settings
                JSONObject flags = beans.optJSONObject("Flags");

                // Collects the show_rate position and the show_rate_screen counter; it reaches
                // adConfig only when Flags exists.
                AdSettings settings = new AdSettings();

                // check exist
                if (flags != null){

                    // ads priority
                    JSONObject adsPriority = flags.optJSONObject("ads_priority");

                    // Every flag object handled below must contain Summary as well as value, since
                    // a missing key makes getString or getInt throw and ends parsing.
                    if (adsPriority != null){
                        // summary
                        adsPriority.getString("Summary");

                        // getInt accepts a number or a numeric string; anything else throws.
                        int priority = adsPriority.getInt("value");

                        // save priority in preferences
                        activity.prefs.setInt("Priority", priority);
                    }

                    // ads type
                    JSONObject adsType = flags.optJSONObject("ads_type");

                    if (adsType != null){
                        // summary
                        adsType.getString("Summary");

                        // ads_type and get_started both write extraparameter; get_started is
                        // handled later, so its value wins when both are present.
                        int value = adsType.getInt("value");

                        // save extra parameter in preferences
                        activity.prefs.setInt("extraparameter", value);
                    }

                    // show rate
                    JSONObject showRate = flags.optJSONObject("show_rate");

                    if (showRate != null){
                        PositionSetting position = new PositionSetting();

                        // summary
                        showRate.getString("Summary");

                        // position
                        int index = showRate.getInt("value");
                        // Example: show_rate with value 3 yields a position index of 3 on
                        // settings.
                        position.setIndex(index);

                        settings.setPosition(position);
                    }

                    // get started
                    JSONObject getStarted = flags.optJSONObject("get_started");

                    if (getStarted != null){
                        // summary
                        getStarted.getString("Summary");

                        int value = getStarted.getInt("value");

                        // save extra parameter in preferences
                        activity.prefs.setInt("extraparameter", value);
                    }

                    // show rate screen
                    JSONObject showRateScreen = flags.optJSONObject("show_rate_screen");

                    if (showRateScreen != null){
                        Counter counter = new Counter();

                        // counter
                        showRateScreen.getString("Summary");
                        // The count is stored twice, in the Counter on settings and in prefs under
                        // KEY_RATE_SCREEN, so code without the AdConfig can still read it.
                        counter.setCount(showRateScreen.getInt("value"));

                        settings.setCounter(counter);

                        // save in preference
                        activity.prefs.setInt(AppConstants.KEY_RATE_SCREEN, counter.getCount());
                    }

                    // is update
                    JSONObject isUpdate = flags.optJSONObject("is_update");

                    if (isUpdate != null){
                        // summary
                        isUpdate.getString("Summary");

                        // Stored as given; no range is checked here, so any integer is saved.
                        int value = isUpdate.getInt("value");

                        // set in shared preference
                        activity.prefs.setInt("Is_Update", value);
                    }

                    // app Version
                    JSONObject appVersion = flags.optJSONObject("app_version");

                    // app Version
                    if (appVersion != null){
                        // summary
                        appVersion.getString("Summary");

                        // Unlike the integer flags, the version is read and stored as a string.
                        String value = appVersion.getString("value");

                        // set in shared preference
                        activity.prefs.setString(AppConstants.appVersionKey, value);
                    }

                    // is unity fail
                    JSONObject unityFail = flags.optJSONObject("is_unity_fail");

                    if (unityFail != null){
                        // summary
                        unityFail.getString("Summary");

                        int value = unityFail.getInt("value");

                        // set in shared preference
                        activity.prefs.setInt(AppConstants.unityFailKey, value);
                    }

                    // is webrtc
                    JSONObject webrtc = flags.optJSONObject("is_webrtc");

                    if (webrtc != null){
                        // webrtc
                        webrtc.getString("Summary");

                        int value = webrtc.getInt("value");

                        // set in shared preference
                        activity.prefs.setInt("isWebrtc", value);
                    }

                    // is Ads on Call Start End
                    JSONObject adsOnCall = flags.optJSONObject("ads_oncall_start_end");

                    if (adsOnCall != null){
                        // adsOnCall
                        adsOnCall.getString("Summary");

                        // The key comes from AppConstants rather than a literal, as do
                        // unityFailKey and skipLoginKey, so readers should use the same constant.
                        int value = adsOnCall.getInt("value");

                        // set in shared preference
                        activity.prefs.setInt(AppConstants.KEY_ADS_ON_CALL, value);
                    }

                    // is login skipped
                    JSONObject skipLogin = flags.optJSONObject("skip_login");

                    if (skipLogin != null){
                        // isSkipped
                        skipLogin.getString("Summary");

                        int value = skipLogin.getInt("value");

                        // set in shared preference
                        activity.prefs.setInt(AppConstants.skipLoginKey, value);
                    }

                    // turn server
                    JSONObject turnServer = flags.optJSONObject("turn_server");

                    // turn server
                    if (turnServer != null){
                        // turn server
                        turnServer.getString("Summary");

                        String value = turnServer.getString("value");

                        // set in shared preference
                        activity.prefs.setString("turn_server", value);

                        // apply updates the in-memory preferences at once, so this read returns
                        // the value just written; turnServerUrlKey ends up equal to value.
                        AppConstants.turnServerUrlKey = activity.prefs.getString("turn_server");
                    }

                    // credential
                    JSONObject credential = flags.optJSONObject("credential");

                    // credential
                    if (credential != null){
                        // credential
                        credential.getString("Summary");

                        String value = credential.getString("value");

                        // set in shared preference
                        activity.prefs.setString("turn_serverPassword", value);

                        String turnServerPassword = activity.prefs.getString("turn_serverPassword");

                        // The value must contain a colon so the split yields two parts: "a:b" sets
                        // passwordKey to "a" and passwordAltKey to "b", and with "a:b:c" the third
                        // part is not used.
                        String[] credentials = turnServerPassword.split(":");

                        AppConstants.passwordKey = credentials[0];
                        AppConstants.passwordAltKey = credentials[1];
                    }

                    // ads sequence
                    JSONObject adsSequence = flags.optJSONObject("ads_sequence_new");

                    // get ad sequence
                    if (adsSequence != null){
                        // get summary
                        adsSequence.getString("Summary");

                        // get value
                        String value = adsSequence.getString("value");

                        // An empty value falls back to setDefaultAdsConfig instead of storing an
                        // empty sequence.
                        if (value != null && !value.equals("")){
                            // Example: "x,y,z" splits into three entries, so mAdsType keeps the
                            // raw string, AdsPosition restarts at 0 and AdsTotalPosition becomes
                            // 3.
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
                        // The default config is applied only inside the Flags check, so when Flags
                        // itself is missing none of these branches run and setDefaultAdsConfig is
                        // not called.
                        activity.setDefaultAdsConfig();
                    }

                    // set settings
                    adConfig.setSettings(settings);
                }

                // native ad sequence
                JSONObject nativeSequence = flags == null ? null : flags.optJSONObject("native_sequence");

                // This and the following sequence and ad unit flags sit outside the Flags block,
                // hence the null guard on flags; each replaces its AppConstants field only with a
                // non-empty value, so an absent or empty entry keeps whatever value the field
                // already had.
                if (nativeSequence != null){
                    String nativeAdSequence = nativeSequence.getString("value");

                    if (nativeAdSequence != null && !nativeAdSequence.equals("")){
                        // primaryAdType takes the raw native_sequence string without splitting it.
                        AppConstants.primaryAdType = nativeAdSequence;
                    }
                }

                // app open ad sequence
                JSONObject appOpenSequence = flags == null ? null : flags.optJSONObject("appopen_sequence");

                // Same rule as native_sequence: the app open sequence overrides secondaryAdType
                // only when non-empty.
                if (appOpenSequence != null){
                    String appOpenAdSequence = appOpenSequence.getString("value");

                    if (appOpenAdSequence != null && !appOpenAdSequence.equals("")){
                        AppConstants.secondaryAdType = appOpenAdSequence;
                    }
                }

                // unity fail new ad sequence
                JSONObject unityFailSequence = flags == null ? null : flags.optJSONObject("is_unity_fail_new");

                // is_unity_fail_new feeds tertiaryAdType, separate from the is_unity_fail int
                // saved earlier under unityFailKey.
                if (unityFailSequence != null){
                    String unityFailAdSequence = unityFailSequence.getString("value");

                    if (unityFailAdSequence != null && !unityFailAdSequence.equals("")){
                        AppConstants.tertiaryAdType = unityFailAdSequence;
                    }
                }

                // admob interstitial ad unit path sequence
                JSONObject admobInterstitial = flags == null ? null : flags.optJSONObject("google_interstitial");

                // The three Google ad unit paths below follow the same rule, so a config that
                // omits them keeps the paths already in AppConstants.
                if (admobInterstitial != null){
                    String admobInterstitialAdUnitPath = admobInterstitial.getString("value");

                    if (admobInterstitialAdUnitPath != null && !admobInterstitialAdUnitPath.equals("")){
                        AppConstants.admobInterstitialAdUnitPath = admobInterstitialAdUnitPath;
                    }
                }

                // admob native ad unit path sequence
                JSONObject admobNative = flags == null ? null : flags.optJSONObject("google_native");

                if (admobNative != null){
                    String admobNativeAdUnitPath = admobNative.getString("value");

                    if (admobNativeAdUnitPath != null && !admobNativeAdUnitPath.equals("")){
                        AppConstants.admobNativeAdUnitPath = admobNativeAdUnitPath;
                    }
                }

                // admob app open ad unit path sequence
                JSONObject admobAppOpen = flags == null ? null : flags.optJSONObject("google_app_open");

                if (admobAppOpen != null){
                    String admobAppOpenAdUnitPath = admobAppOpen.getString("value");

                    if (admobAppOpenAdUnitPath != null && !admobAppOpenAdUnitPath.equals("")){
                        AppConstants.admobAppOpenAdUnitPath = admobAppOpenAdUnitPath;
                    }
                }

                // ads
                JSONArray jsonArray = beans.getJSONArray("Popup_Ads");

                // popup ads
                List<PopupAd> ads = new ArrayList<>();

                // count the total number of results in response
                int countResults = jsonArray.length();

                // Popup_Ads is required, since getJSONArray throws without it. Each entry needs
                // all six keys and an integer is_redirect, and one bad entry drops the whole
                // config, not just that ad.
                for (int i = 0; i < countResults; i++) {

                    // read the response one by one as per the iteration
                    JSONObject root = jsonArray.getJSONObject(i);

                    // create the object
                    PopupAd ad = new PopupAd();
                    ad.setAppId(root.getString("app_id"));
                    ad.setAppName(root.getString("app_name"));
                    ad.setDescription(root.getString("app_description"));
                    ad.setIcon(root.getString("app_icon"));
                    ad.setAdsImage(root.getString("ads_image"));
                    ad.setRedirect(root.getInt("is_redirect"));
                    // Entries keep the server's order in the list.
                    ads.add(ad);
                }

                // set ads
                adConfig.setAds(ads);

                // get trending apps
                jsonArray = beans.getJSONArray("Trending_Apps");

                // get trending apps
                List<TrendingApp> apps = new ArrayList<>();

                // count the total number of results in response
                countResults = jsonArray.length();

                // Trending_Apps is also required, and each entry must hold app_id, app_name,
                // app_description and app_icon; a missing one throws as in Popup_Ads.
                for (int i = 0; i < countResults; i++) {

                    // read the response one by one as per the iteration
                    JSONObject root = jsonArray.getJSONObject(i);

                    // create the object
                    TrendingApp app = new TrendingApp();
                    app.setAppId(root.getString("app_id"));
                    app.setAppName(root.getString("app_name"));
                    root.getString("app_description");
                    app.setIcon(root.getString("app_icon"));
                    apps.add(app);
                }

                // set items
                adConfig.setItems(apps);

                // add to configs
                AppConstants.adConfigs.add(adConfig);

            } catch (JSONException exception) {
                // Parse errors are only printed; control continues to the broadcast below.
                exception.printStackTrace();
            }

        } catch (ClientProtocolException e) {
            // Reached for protocol errors and for a response status of 300 or more reported by the
            // handler.
            e.printStackTrace();
        } catch (IOException e) {
            // Reached for network failures; responseBody and AppConstants.adConfigs keep their
            // earlier values.
            e.printStackTrace();
        }

        // send the broadcast on the UI thread
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // send the user action broadcast
                Intent intent = new Intent(activity.getPackageName() + ".USER_ACTION");
                // The action is the package name plus ".USER_ACTION", so receivers must register
                // that exact string; it is sent after success and failure alike.
                activity.sendBroadcast(intent);
            }
        });
    }
}
