/*
 * Runs the interstitial step between screens and fills a screen's native ad slot. showAds takes
 * the next network letter from a comma-separated rotation kept in preferences, saves the next
 * position, and shows that network's interstitial. Every ending (dismissal, load or show failure,
 * or an unknown letter) broadcasts, at most once, the action that
 * app.config.AppConstants.pendingScreen held when the call began. The waiting screen registers its
 * receiver for that action before calling. showNativeAds steps through AppConstants.primaryAdType
 * with the static nativeAdIndex, and only a "g" entry loads anything.
 */
package app.ads.manager;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.almezo.livevideochat.R;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.nativead.NativeAd;
import com.unity3d.ads.IUnityAdsShowListener;
import com.unity3d.ads.UnityAds;

/**
 * Interstitials from the rotation ConfigFetchTask saved ("g" Google, "f" Audience Network, "u"
 * Unity), after which the waiting screen gets the pending-screen broadcast, and native ads from
 * the rotation in AppConstants.primaryAdType.
 */
public class AdsManager {

    // position in the native rotation
    public static int nativeAdIndex = 0;

    /**
     * Returns before any ad shows, so callers learn that the step ended only from the broadcast.
     */
    public static void showAds(final Activity activity) {
        // the action pending when the step starts is sent once, however many ad events end it
        final String action = app.config.AppConstants.pendingScreen;
        // A one-element array, because a lambda can capture only effectively final locals and the
        // flag must change inside finish.
        final boolean[] sent = {false};
        final Runnable finish = () -> {
            // Without the flag, two callbacks from one ad would send two broadcasts, and the
            // receivers shown unregister themselves on the first one.
            if (!sent[0]) {
                sent[0] = true;
                activity.sendBroadcast(new Intent(action));
            }
        };

        // take the entry at the saved position and save the next one, back to 0 past the end
        PrefsHelper prefs = new PrefsHelper(activity);
        // An unset rotation is the empty string, which splits into one empty entry, so types is
        // never empty and types[0] is always readable.
        String[] types = prefs.preferences.getString("mAdsType", "").split(",");
        // Only the first AdsTotalPosition entries take part, and min keeps indexes inside the
        // array; with a stored total of 0, the check below forces position 0.
        int count = Math.min(prefs.preferences.getInt("AdsTotalPosition", 0), types.length);
        int position = prefs.preferences.getInt("AdsPosition", 0);
        if (position < 0 || position >= count) {
            position = 0;
        }
        // Saved before any ad loads, so a failed ad still moves the rotation on. Example: rotation
        // "g,f,u", total 3, saved 2 shows "u" and stores 0.
        prefs.setInt("AdsPosition", position + 1 >= count ? 0 : position + 1);
        String type = types[position].trim();

        // Loads and then shows at once, and finish runs on dismissal, show failure or load
        // failure.
        if (type.equals("g")) {
            InterstitialAd.load(activity, AppConstants.admobInterstitialAdUnitPath, new InterstitialAdLoadCallback() {
                @Override
                public void onAdLoaded(InterstitialAd interstitialAd) {
                    interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                        @Override
                        public void onAdDismissedFullScreenContent() {
                            finish.run();
                        }
                        @Override
                        public void onAdFailedToShowFullScreenContent(AdError adError) {
                            finish.run();
                        }
                    });
                    interstitialAd.show(activity);
                }
                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {
                    finish.run();
                }
            });
        } else if (type.equals("f")) {
            // Shows as soon as the ad loads; a displayed ad does not end the step, only its
            // dismissal or an error does.
            final com.facebook.ads.InterstitialAd interstitialAd =
                    new com.facebook.ads.InterstitialAd(activity, AppConstants.admobInterstitialAdUnitPath);
            interstitialAd.setAdListener(new InterstitialAdListener() {
                @Override
                public void onAdLoaded() {
                    interstitialAd.show();
                }
                @Override
                public void onError(String message) {
                    finish.run();
                }
                @Override
                public void onInterstitialDisplayed() {
                }
                @Override
                public void onInterstitialDismissed() {
                    finish.run();
                }
            });
            // Called only after the listener is attached, so onAdLoaded cannot fire unheard.
            interstitialAd.loadAd();
        } else if (type.equals("u")) {
            // Completion or failure ends the step; a start alone does not.
            UnityAds.show(activity, AppConstants.unityGameId, new IUnityAdsShowListener() {
                @Override
                public void onUnityAdsShowStart(String placementId) {
                }
                @Override
                public void onUnityAdsShowComplete(String placementId) {
                    finish.run();
                }
                @Override
                public void onUnityAdsShowFailure(String placementId, String message) {
                    finish.run();
                }
            });
        } else {
            // no ad for this entry
            finish.run();
        }
    }

    // goes on without an ad
    public static void closeAds(Activity activity) {
        // No once-only guard here; it sends whatever action is pending at this moment.
        activity.sendBroadcast(new Intent(app.config.AppConstants.pendingScreen));
    }

    public static void showNativeAds(final Activity activity) {
        String rotation = AppConstants.primaryAdType;
        final ViewGroup container = activity.findViewById(R.id.native_ad_container);
        // no rotation, or a screen without an ad container
        if (rotation == null || rotation.isEmpty() || container == null) {
            return;
        }
        String[] types = rotation.split(",");
        // Wraps the shared index into range first, since the rotation may be shorter than at the
        // last call. Example: index 5 with "g,f" reads "f" and leaves 2.
        nativeAdIndex = nativeAdIndex % types.length;
        String type = types[nativeAdIndex++].trim();

        if (type.equals("g")) {
            // The callback runs later, after the load, which is why it checks that the activity is
            // still alive.
            NativeAd.load(activity, AppConstants.admobNativeAdUnitPath, nativeAd -> {
                // the screen may be gone by now
                if (activity.isFinishing() || activity.isDestroyed()) {
                    return;
                }
                // Shows only the headline, as a plain text view that replaces whatever the
                // container held.
                TextView headline = new TextView(activity);
                headline.setText(nativeAd.getHeadline());
                container.removeAllViews();
                container.addView(headline);
                container.setVisibility(View.VISIBLE);
            });
        }
    }
}
