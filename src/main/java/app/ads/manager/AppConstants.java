package app.ads.manager;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import java.util.List;

/**
 * The ad and feature configuration that ConfigFetchTask fetched, the preference keys that go with
 * it, and the counters of the ad rotations.
 */
public class AppConstants {
    // config URL prefix (native-lib), to which the package name is appended
    public static String pendingAdType;

    // preference keys
    public static final String appVersionKey = "app_version";
    public static final String unityFailKey = "is_unity_fail";
    public static final String skipLoginKey = "isSkip_login";
    public static final String KEY_RATE_SCREEN = "show_rate_screen";
    public static final String KEY_ADS_ON_CALL = "isAdsOnCallStartEnd";

    // turn server and its credential
    public static String turnServerUrlKey;
    public static String passwordKey;
    public static String passwordAltKey;

    // ad rotations: native, app open and unity fail
    public static String primaryAdType;
    public static String secondaryAdType;
    public static String tertiaryAdType;
    public static int adRotationIndex = 0;

    // ad units
    public static String admobInterstitialAdUnitPath = "interstitial";
    public static String admobNativeAdUnitPath = "native";
    public static String admobAppOpenAdUnitPath = "app_open";
    public static String admobAdUnitId2 = "app_open_2";
    public static String unityGameId = "unity_game";

    public static List<AdConfig> adConfigs;
    public static int sessionCount = 0;
    public static boolean adsLoaded = false;
    public static String developerStoreUrl = "https://play.google.com/store/apps";

    // opens the store page of the app with the given id
    public static void openPlayStore(Activity activity, String appId) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appId)));
        } catch (ActivityNotFoundException e) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appId)));
        }
    }
}
