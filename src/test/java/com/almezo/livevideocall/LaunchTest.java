/*
 * Runs the launch flow and the ad helpers under Robolectric. Most tests serve a config from
 * Screens.CONFIG, or from a temporary copy edited by serveEdited, start SplashActivity and follow
 * the screens it starts; others build one screen and call AdsManager or LaunchActivity directly.
 * tearDown stops the server and clears the pending screen and the ad configs, which are static and
 * would otherwise carry into the next test.
 */
package com.almezo.livevideocall;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.ads.manager.AdConfig;
import app.ads.manager.AdsManager;
import app.ads.manager.AppConstants;
import app.ui.LaunchActivity;

import com.almezo.livevideocall.Activity.Enter_NameActivity;
import com.almezo.livevideocall.Activity.PrivacyActivity;
import com.almezo.livevideocall.Activity.RateActivity;
import com.almezo.livevideocall.Activity.SelectRoomScreen;
import com.almezo.livevideocall.Activity.SplashActivity;
import com.almezo.livevideocall.AdsClasses.AppOpenManager;
import com.almezo.livevideocall.AdsClasses.VideoChat_SplashScreen;
import com.almezo.livevideocall.AdsClasses.VideoChat_TrendingAppScreen;
import com.almezo.livevideocall.View.mTextViewBold;
import com.almezo.livevideochat.R;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.ArrayList;

// jobs 1-5 and 20-22: launch, offline launch, forced update, get-started splash, trending apps,
// app-open ads, the ad steps and the Lato text views
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    /**
     * Each serveEdited call takes a new folder from here, removed after the test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    final Context context = RuntimeEnvironment.getApplication();
    /**
     * The default shared preferences, where the launch flow stores the fetched flags and the ad
     * rotation.
     */
    final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

    @After
    public void tearDown() {
        Screens.stopServer();
        app.config.AppConstants.pendingScreen = "";
        AppConstants.adConfigs = null;
    }

    // serves the app's config with one edit
    void serveEdited(String from, String to) throws Exception {
        Path dir = folder.newFolder().toPath();
        // The config file is named after the app's package; a served folder without it is what the
        // unknown-package test uses.
        String name = "com.almezo.livevideochat.json";
        String json = new String(Files.readAllBytes(Screens.CONFIG.resolve(name)), UTF_8);
        // String.replace edits every match, so the from text has to occur once in the config for a
        // single edit.
        Files.write(dir.resolve(name), json.replace(from, to).getBytes(UTF_8));
        Screens.serve(dir);
    }

    VideoChat_SplashScreen launch() throws Exception {
        // Returns the get-started splash once the real launch has fetched and stored the config.
        Screens.serve(Screens.CONFIG);
        Robolectric.buildActivity(SplashActivity.class).setup();
        return Screens.open(VideoChat_SplashScreen.class);
    }

    @Test
    public void launchStoresTheFetchedConfigAndOpensTheGetStartedSplash() throws Exception {
        launch();
        // Three ad types are stored as one comma-separated string, and AdsTotalPosition 3 matches
        // its three entries.
        assertEquals("g,f,u", prefs.getString("mAdsType", ""));
        assertEquals(3, prefs.getInt("AdsTotalPosition", 0));
        assertEquals(2, prefs.getInt("Is_Update", 0));
        assertEquals(1, prefs.getInt("extraparameter", -1));
        assertEquals("secret", AppConstants.passwordAltKey);
        assertEquals("g", AppConstants.secondaryAdType);
        // The first AdConfig holds the ads, app items and settings parsed from the same response.
        AdConfig config = AppConstants.adConfigs.get(0);
        assertEquals(2, config.ads.size());
        assertEquals("org.example.weather", config.items.get(1).appId);
        assertEquals(1, config.settings.position.index);
        assertEquals(2, config.settings.placements.count);
    }

    @Test
    public void unknownPackageOrConfigWithoutFlagsEndsInTheErrorToast() throws Exception {
        // An empty folder serves no config for the package, so the fetch fails into the error
        // toast and no screen starts.
        Screens.serve(folder.newFolder().toPath());
        Robolectric.buildActivity(SplashActivity.class).setup();
        Screens.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Something Went Wrong, Please Try Later", ShadowToast.getTextOfLatestToast());
        assertNull(Screens.nextStarted());

        // without Flags the fetch still ends in the broadcast; no get_started flag leads nowhere
        serveEdited("\"Flags\"", "\"Unused\"");
        Robolectric.buildActivity(SplashActivity.class).setup();
        // The second toast is counted rather than read, since its text matches the first one's.
        Screens.idleUntil(() -> ShadowToast.shownToastCount() == 2);
        assertEquals("Something Went Wrong, Please Try Later", ShadowToast.getTextOfLatestToast());
        assertNull(Screens.nextStarted());
    }

    @Test
    public void offlineLaunchRetriesOnceConnected() throws Exception {
        Screens.serve(Screens.CONFIG);
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the splash shows its no-internet dialog instead of fetching.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        Robolectric.buildActivity(SplashActivity.class).setup();
        Dialog dialog = Screens.latestDialog();
        assertTrue(dialog.isShowing());

        // Close while still offline only toasts and keeps the dialog up.
        dialog.findViewById(R.id.btnClose).performClick();
        assertEquals("    No Internet   ", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());

        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // Once a connected Wi-Fi network is reported, close dismisses the dialog and the launch
        // goes on to the get-started splash.
        dialog.findViewById(R.id.btnClose).performClick();
        assertFalse(dialog.isShowing());
        Screens.open(VideoChat_SplashScreen.class);
    }

    // versions compare part by part, so 1.10 and 1.9.1 are newer than the installed 1.9
    @Test
    public void newerVersionShowsTheUpdateDialogThatOpensTheStore() throws Exception {
        // Each newer version is served in turn: 2.0 wins on the first part, 1.10 because 10 > 9 as
        // numbers, and 1.9.1 by having an extra part.
        for (String newer : new String[] {"2.0", "1.10", "1.9.1"}) {
            serveEdited("\"value\": \"1.9\"", "\"value\": \"" + newer + "\"");
            // Counting dialogs first lets the wait end on this round's update dialog, not one from
            // an earlier round.
            int shown = ShadowDialog.getShownDialogs().size();
            Robolectric.buildActivity(SplashActivity.class).setup();
            Screens.idleUntil(() -> ShadowDialog.getShownDialogs().size() > shown);
            Screens.latestDialog().findViewById(R.id.btnUpdate).performClick();
            assertEquals(newer, "market://details?id=com.almezo.livevideochat", Screens.nextStarted().getDataString());
            // The update button starts only the store page.
            assertNull(Screens.nextStarted());
        }
    }

    @Test
    public void getStartedShowsTheGridAndGoesThroughTheAdStep() throws Exception {
        VideoChat_SplashScreen splash = launch();
        // Idling the main looper lets the RecyclerView lay out its tiles before they are counted.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(4, ((RecyclerView) splash.findViewById(R.id.recyclerView)).getChildCount());
        assertTrue(Screens.texts(splash).contains("Sky Glance"));
        assertEquals(View.VISIBLE, splash.findViewById(R.id.native_ad_container).getVisibility());

        // Get started passes through the ad step to the name screen and finishes the splash.
        splash.findViewById(R.id.btnGetStarted).performClick();
        Screens.open(Enter_NameActivity.class);
        assertTrue(splash.isFinishing());
    }

    @Test
    public void returningUserWhoSkipsLoginGoesToTheRoomScreen() throws Exception {
        // Turning the skip-login flag on and marking the install as not fresh sends get started to
        // the room screen.
        serveEdited("\"Skip the login screen\", \"value\": 0", "\"Skip the login screen\", \"value\": 1");
        prefs.edit().putInt("isFreshApp", 1).apply();
        Robolectric.buildActivity(SplashActivity.class).setup();
        Screens.open(VideoChat_SplashScreen.class).findViewById(R.id.btnGetStarted).performClick();
        Screens.open(SelectRoomScreen.class);
    }

    @Test
    public void trendingTileOpensItsStorePageAndCloseFinishes() throws Exception {
        launch();
        VideoChat_TrendingAppScreen trending = Robolectric.buildActivity(VideoChat_TrendingAppScreen.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView grid = trending.findViewById(R.id.recyclerView);
        // The third tile opens its own store page.
        grid.getChildAt(2).performClick();
        assertEquals("market://details?id=org.example.steps", Screens.nextStarted().getDataString());
        trending.findViewById(R.id.btnClose).performClick();
        assertTrue(trending.isFinishing());
    }

    @Test
    public void appOpenAdShowsWhenTheAppComesBack() {
        // Sets the secondary ad type and clears SplashActivity.instance before the providers start
        // and a screen is shown.
        AppConstants.secondaryAdType = "g";
        SplashActivity.instance = null;
        Screens.startProviders();
        ActivityController<RateActivity> screen = Robolectric.buildActivity(RateActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        // Pausing and stopping the only screen, then idling a second, lets the app count as gone
        // to the background; the log is cleared so the restart's first AppOpenManager line is the
        // one checked.
        screen.pause().stop();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ShadowLog.clear();

        screen.restart().resume();
        assertEquals("Will show ad.", ShadowLog.getLogsForTag("AppOpenManager").get(0).msg);
        // One task shows the ad; idling the rest dismisses it again.
        shadowOf(Looper.getMainLooper()).runOneTask();
        assertTrue(AppOpenManager.isAdShowing);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(AppOpenManager.isAdShowing);
        // the process lifecycle outlives the test: leave it stopped
        screen.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void adStepsRotateAndEachSendsThePendingScreenOnce() {
        Activity activity = Robolectric.buildActivity(PrivacyActivity.class).setup().get();
        // A rotation over three types starting at position 0; the unknown type x still counts as a
        // step.
        prefs.edit().putString("mAdsType", "g,x,u").putInt("AdsPosition", 0).putInt("AdsTotalPosition", 3).apply();
        ArrayList<Intent> received = new ArrayList<>();
        app.config.AppConstants.pendingScreen = "NextScreen";
        activity.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                received.add(intent);
            }
        }, new IntentFilter("NextScreen"));

        // Each showAds moves AdsPosition one step round modulo 3, from 0 to 1, 2, 0 and 1, and
        // sends the pending NextScreen broadcast once.
        int[] positions = {1, 2, 0, 1};
        for (int i = 0; i < positions.length; i++) {
            AdsManager.showAds(activity);
            int sent = i + 1;
            Screens.idleUntil(() -> received.size() >= sent);
            assertEquals(positions[i], prefs.getInt("AdsPosition", -1));
        }
        // closeAds sends one more broadcast, the fifth.
        AdsManager.closeAds(activity);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(5, received.size());
    }

    @Test
    public void rateScreenCounterComesRoundEveryIntervalAndOffWhenUnset() {
        LaunchActivity activity = Robolectric.buildActivity(RateActivity.class).setup().get();
        AppConstants.sessionCount = 0;
        // With an interval of 3 and sessionCount 0, successive calls return 1, 2 and 0; an
        // interval of 0 turns the rate screen off and returns -1.
        prefs.edit().putInt("show_rate_screen", 3).apply();
        assertEquals(1, activity.getRateScreenIndex());
        assertEquals(2, activity.getRateScreenIndex());
        assertEquals(0, activity.getRateScreenIndex());
        prefs.edit().putInt("show_rate_screen", 0).apply();
        assertEquals(-1, activity.getRateScreenIndex());
    }

    @Test
    public void latoTextViewsShowInTheLayouts() {
        Activity privacy = Robolectric.buildActivity(PrivacyActivity.class).setup().get();
        // The privacy layout's first bold Lato view shows non-empty white text with a typeface
        // set.
        TextView title = findBold(privacy.getWindow().getDecorView());
        assertTrue(title.getText().length() > 0);
        assertEquals(Color.WHITE, title.getCurrentTextColor());
        assertTrue(title.getTypeface() != null);
    }

    /**
     * Depth-first over the view tree in child order; returns the first mTextViewBold, or null when
     * there is none.
     */
    static mTextViewBold findBold(View view) {
        if (view instanceof mTextViewBold) {
            return (mTextViewBold) view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                mTextViewBold found = findBold(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
