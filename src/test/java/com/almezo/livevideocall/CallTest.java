/*
 * Drives the main and call screens under Robolectric against the local server that Screens.serve
 * starts from the CONFIG folder and tearDown stops. setUp clears the statics the app keeps between
 * screens and sets the device id, so no earlier test steers this one. launch walks the real splash
 * flow before building MainActivity. call puts a second engine, joined as "other", into the
 * channel the server hands out next, so the app's call finds a remote user. otherAlone records
 * whether the app's side has since left that channel.
 */
package com.almezo.livevideocall;

import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.RECORD_AUDIO;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import app.ads.manager.AppConstants;
import app.config.AgoraConfig;
import com.almezo.livevideocall.Activity.Call_Agora_User_Activity;
import com.almezo.livevideocall.Activity.MainActivity;
import com.almezo.livevideocall.Activity.RateActivity;
import com.almezo.livevideocall.Activity.SettingActivity;
import com.almezo.livevideocall.Activity.SplashActivity;
import com.almezo.livevideocall.AdsClasses.VideoChat_TrendingAppScreen;
import com.almezo.livevideochat.R;
import com.chat.app.config.ServerConfig;

import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcEngine;

import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Jobs 12-16: the main screen, a call, report, block and the rate screen. */
@RunWith(RobolectricTestRunner.class)
public class CallTest {

    /**
     * Granting all three before any screen is built lets the start button and the call screen skip
     * their permission prompts.
     */
    static final String[] ALL = {RECORD_AUDIO, CAMERA, WRITE_EXTERNAL_STORAGE};
    /**
     * Kept beside main so a test can pause and resume the main screen, as the refused-call test
     * does to make it show the server's dialog.
     */
    ActivityController<MainActivity> mainCtl;
    MainActivity main;
    /**
     * The second caller's engine, created in call and kept here so a test can make it leave the
     * channel.
     */
    RtcEngine other;
    boolean otherAlone; // the app's side left the second caller's channel

    @Before
    public void setUp() throws Exception {
        Screens.serve(Screens.CONFIG);
        app.config.AppConstants.pendingScreen = "";
        AppConstants.adConfigs = null;
        AppConstants.sessionCount = 0;
        AgoraConfig.successCode = AgoraConfig.title = AgoraConfig.message = null;
        AgoraConfig.buttonTitle = AgoraConfig.buttonUrl = AgoraConfig.channelName = null;
        MainActivity.instance = null;
        // Tests check that "me" reaches ServerConfig.deviceId and the report's unique_id, so this
        // is the id the app sends to the server.
        deviceId("me");
    }

    @After
    public void tearDown() {
        Screens.stopServer();
    }

    static void deviceId(String id) {
        // Writes the secure android_id setting, which the app reads as its device id; the empty
        // value in the refused-call test makes the server refuse the call.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), "android_id", id);
    }

    // the real launch (ConfigFetchTask fills adConfigs and the ad flags), then the main screen
    void launch(String... granted) {
        // Granted before any screen exists, so every permission check made while the screens are
        // built already sees these grants.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(granted);
        Screens.startProviders();
        Robolectric.buildActivity(SplashActivity.class).setup();
        // Waits until the launch flow starts its next screen; the main screen is then built
        // directly rather than from that intent.
        Screens.idleUntil(() -> Screens.nextStarted() != null);
        mainCtl = Robolectric.buildActivity(MainActivity.class).setup();
        main = mainCtl.get();
    }

    Call_Agora_User_Activity startCall() {
        // The start button reaches the call screen only after the config request, any permission
        // prompt and the ad step.
        main.findViewById(R.id.btnStart).performClick();
        return Screens.open(Call_Agora_User_Activity.class);
    }

    // a second caller waits in the channel that the server hands the app next; then the app calls
    Call_Agora_User_Activity call() throws Exception {
        // Asks the server for a channel as unique_id "other"; the reply's app_id, token and
        // channel_name are all the second engine needs to join.
        JSONObject channel = new JSONObject(new String(new URL("http://127.0.0.1:18089/call?method=getChannel"
                + "&unique_id=other&bundle_id=x&app_version=1.9").openStream().readAllBytes(), StandardCharsets.UTF_8));
        // Reset on each call, so a hang-up in an earlier call can't satisfy a later
        // assertTrue(otherAlone).
        otherAlone = false;
        other = RtcEngine.create(main, channel.getString("app_id"), new IRtcEngineEventHandler() {
            @Override
            public void onUserOffline(int uid, int reason) {
                // Fires on the second engine when the app's user leaves, that is when the app
                // hangs up, goes back, reports or blocks.
                otherAlone = true;
            }
        });
        // Joins under the account "other", which is the name the block test later finds blocked on
        // the server.
        other.joinChannelWithUserAccount(channel.getString("token"), channel.getString("channel_name"), "other");
        Call_Agora_User_Activity call = startCall();
        // Returns only once the app's screen has the other's video, so both sides are known to be
        // in the channel.
        Screens.idleUntil(() -> call.remoteVideoReceived);
        return call;
    }

    static Object engineState(Call_Agora_User_Activity call, String field) throws Exception {
        // Reads a declared field of RtcEngine by name, such as audioMuted or frontCamera, so tests
        // check the engine's own state and not only the button icons.
        java.lang.reflect.Field f = RtcEngine.class.getDeclaredField(field);
        f.setAccessible(true);
        return f.get(call.rtcEngine);
    }

    static int visibility(android.app.Activity screen, int id) {
        return screen.findViewById(id).getVisibility();
    }

    // job 12
    @Test
    public void mainOpensSettingsTrendingAndStartsCallThroughConfigPermissionsAndAdStep() {
        // With everything granted, the start button goes straight into the config request and the
        // ad step, with no permission prompt.
        launch(ALL);
        main.findViewById(R.id.IV_Setting).performClick();
        // Each icon starts exactly one screen and nextStarted takes it, so the screen the start
        // button leads to is the next one seen.
        assertEquals(SettingActivity.class.getName(), Screens.nextStarted().getComponent().getClassName());
        main.findViewById(R.id.IV_Trending).performClick();
        assertEquals(VideoChat_TrendingAppScreen.class.getName(), Screens.nextStarted().getComponent().getClassName());

        main.findViewById(R.id.btnStart).performClick();
        // The progress dialog covers the wait for the server and is gone once the call screen
        // opens.
        assertTrue(main.progressDialog.isShowing());
        Screens.open(Call_Agora_User_Activity.class);
        assertFalse(main.progressDialog.isShowing());
        // The base URL comes from the served config, the device id from the android_id set in
        // setUp.
        assertEquals("http://127.0.0.1:18089/call", ServerConfig.baseUrl);
        assertEquals("me", ServerConfig.deviceId);
    }

    @Test
    public void mainShowsPopupAdAndRateDialogUntilRatedAndExitDialogOnBack() {
        // No permissions are granted; the first dialog shown is the popup ad and the latest one is
        // the rate dialog.
        launch();
        Dialog ad = ShadowDialog.getShownDialogs().get(0);
        assertTrue(Screens.texts(ad).startsWith("Tile Puzzle\nSlide the tiles into order."));
        Dialog rate = Screens.latestDialog();
        // Later only dismisses: isRated stays 0, so the next main screen asks again.
        rate.findViewById(R.id.btnLater).performClick();
        assertFalse(rate.isShowing());
        assertEquals(0, main.appPrefs.preferences.getInt("isRated", 0));

        Robolectric.buildActivity(MainActivity.class).setup();
        rate = Screens.latestDialog();
        // Rate opens the store page for the app's package and stores isRated 1.
        rate.findViewById(R.id.btnRate).performClick();
        assertFalse(rate.isShowing());
        assertEquals("market://details?id=com.almezo.livevideochat", Screens.nextStarted().getDataString());
        assertEquals(1, main.appPrefs.preferences.getInt("isRated", 0));
        // Counting dialogs before the next main screen shows how many it opens; with isRated 1 the
        // rate dialog is left out.
        int shown = ShadowDialog.getShownDialogs().size();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(shown + 1, ShadowDialog.getShownDialogs().size()); // the popup ad alone

        main.onBackPressed();
        // Cancel closes the exit dialog and keeps the screen; closeapp finishes it.
        Dialog exit = Screens.latestDialog();
        exit.findViewById(R.id.btnCancel).performClick();
        assertFalse(exit.isShowing() || main.isFinishing());
        main.onBackPressed();
        Screens.latestDialog().findViewById(R.id.closeapp).performClick();
        assertTrue(main.isFinishing());
    }

    @Test
    public void mainAsksForAudioAndCameraAndStartsTheCallOnceGranted() {
        launch();
        // Without grants the tap asks for permissions with request code 22, and while the prompt
        // is up neither shows the progress dialog nor makes the window ignore touches.
        main.findViewById(R.id.btnStart).performClick();
        Screens.idleUntil(() -> shadowOf(main).getLastRequestedPermission() != null);
        PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
        assertEquals(22, asked.requestCode);
        assertFalse(main.progressDialog.isShowing());
        assertEquals(0, main.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);

        // Grant results of 0 mean granted and -1 denied; a result with a denial keeps the progress
        // dialog down.
        main.onRequestPermissionsResult(22, asked.requestedPermissions, new int[] {0, -1, -1, -1});
        assertFalse(main.progressDialog.isShowing());
        // The shadow grants are set as well as the results, so any later permission check in the
        // app also passes and the call screen opens.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(ALL);
        main.onRequestPermissionsResult(22, asked.requestedPermissions, new int[] {0, 0, 0, 0});
        Screens.open(Call_Agora_User_Activity.class);
    }

    // jobs 12 and 13: the server refuses an empty device id
    @Test
    public void refusedCallFinishesAndMainShowsTheServerTextsOnce() {
        // An empty android_id makes the server refuse the call.
        deviceId("");
        launch(ALL);
        Call_Agora_User_Activity call = startCall();
        // Main is paused while the call screen runs and resumed after it finishes; on that resume
        // the server's title, message and button text appear in a dialog.
        mainCtl.pause();
        Screens.idleUntil(call::isFinishing);
        mainCtl.resume();
        Dialog message = Screens.latestDialog();
        assertEquals("Calls unavailable\nYou can't make calls from this account.\nOK\n", Screens.texts(message));
        message.findViewById(R.id.btnok).performClick();
        assertFalse(message.isShowing());
        // A second pause and resume leaves the same dialog as the latest, so the server's texts
        // are shown once only.
        mainCtl.pause().resume();
        assertSame(message, Screens.latestDialog());
    }

    // job 13
    @Test
    public void callShowsRemoteVideoMutesSwitchesCameraAndHangsUpToRateScreen() throws Exception {
        launch(ALL);
        Call_Agora_User_Activity call = call();
        // With remote video in, the menu, block and control panel show and the message text is
        // gone; the remote view is the container's only child.
        assertEquals(View.VISIBLE, visibility(call, R.id.img_menu));
        assertEquals(View.VISIBLE, visibility(call, R.id.img_block));
        assertEquals(View.VISIBLE, visibility(call, R.id.control_panel));
        assertEquals(View.GONE, visibility(call, R.id.txt_msg));
        assertEquals(1, call.remoteVideoContainer.getChildCount());

        ImageView mute = call.findViewById(R.id.btn_mute);
        // Each tap toggles both the icon and the engine's audioMuted field.
        mute.performClick();
        assertEquals(R.drawable.ic_action_muted, shadowOf(mute.getDrawable()).getCreatedFromResId());
        assertEquals(true, engineState(call, "audioMuted"));
        mute.performClick();
        assertEquals(R.drawable.ic_action_unmuted, shadowOf(mute.getDrawable()).getCreatedFromResId());
        // The camera starts at the front, so one switch sets frontCamera to false.
        call.findViewById(R.id.btn_switch_camera).performClick();
        assertEquals(false, engineState(call, "frontCamera"));

        AppConstants.sessionCount = 1; // a call before: show_rate_screen 2 makes this the rate turn
        // Hanging up leaves the channel, which the other engine sees, then opens the rate screen
        // and finishes the call screen.
        call.findViewById(R.id.btn_call).performClick();
        assertTrue(otherAlone);
        Screens.open(RateActivity.class);
        assertTrue(call.isFinishing());
    }

    @Test
    public void backAndTheOtherLeavingEndTheCallAndEverySecondEndOpensTheRateScreen() throws Exception {
        launch(ALL);
        Call_Agora_User_Activity first = call();
        // sessionCount starts at 0 from setUp, so with show_rate_screen 2 this first end is not a
        // rate turn: back ends the call and nothing is started.
        first.onBackPressed();
        assertTrue(otherAlone);
        Screens.idleUntil(first::isFinishing);
        assertNull(Screens.nextStarted());

        Call_Agora_User_Activity second = call();
        // The other leaving ends the call from the remote side: its view is removed and, as the
        // second end, this one opens the rate screen.
        other.leaveChannel();
        assertEquals(0, second.remoteVideoContainer.getChildCount());
        Screens.open(RateActivity.class);
        assertTrue(second.isFinishing());
    }

    // a hang-up releases the engine once: the screen's later destroy leaves the next call's engine alone
    @Test
    public void hangUpReleasesTheEngineOnceSoTheNextCallKeepsItsEngine() throws Exception {
        launch(ALL);
        // The call screen is built by hand from the started intent so the test decides when it is
        // destroyed.
        main.findViewById(R.id.btnStart).performClick();
        Intent[] started = new Intent[1];
        Screens.idleUntil(() -> (started[0] = Screens.nextStarted()) != null);
        ActivityController<Call_Agora_User_Activity> first = Robolectric.buildActivity(Call_Agora_User_Activity.class, started[0]).setup();
        // Hang up only once the screen has created its engine.
        Screens.idleUntil(() -> first.get().rtcEngine != null);
        first.get().findViewById(R.id.btn_call).performClick();
        Screens.idleUntil(first.get()::isFinishing);

        // A new engine is made after the hang-up, as the next call would make one; destroying the
        // first screen afterwards must leave it usable, which the join returning 0 shows.
        RtcEngine nextCall = RtcEngine.create(main, AgoraConfig.appId, null);
        first.pause().stop().destroy();
        assertEquals(0, nextCall.joinChannelWithUserAccount(AgoraConfig.token, "next", "me"));
        // Destroys the engine this test made so it does not carry into the next test.
        RtcEngine.destroy();
    }

    @Test
    public void deniedPermissionsFinishTheCallScreen() {
        // Storage is not granted, so the call screen asks by itself, with request code 22.
        launch(RECORD_AUDIO, CAMERA);
        Call_Agora_User_Activity call = startCall();
        Screens.idleUntil(() -> shadowOf(call).getLastRequestedPermission() != null);
        PermissionsRequest asked = shadowOf(call).getLastRequestedPermission();
        assertEquals(22, asked.requestCode);
        // The third result, -1, is a denial; the screen finishes with a toast beginning "Need
        // permissions".
        call.onRequestPermissionsResult(22, asked.requestedPermissions, new int[] {0, 0, -1});
        assertTrue(call.isFinishing());
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Need permissions"));
    }

    // job 14
    @Test
    public void reportPanelHidesConfirmsAndSendsTheReasonEndingTheCall() throws Exception {
        launch(ALL);
        Call_Agora_User_Activity call = call();
        View panel = call.findViewById(R.id.lin_flg_msg);
        // The menu icon shows the report panel and a tap on the video area hides it again.
        call.findViewById(R.id.img_menu).performClick();
        assertEquals(View.VISIBLE, panel.getVisibility());
        call.findViewById(R.id.lin_video_chat_view).performClick();
        assertEquals(View.GONE, panel.getVisibility());
        call.findViewById(R.id.img_menu).performClick();
        // A tap on the panel itself, not on a reason, shows the success toast and hides the panel.
        panel.performClick();
        assertEquals("User Reported Successfully.", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, panel.getVisibility());

        call.findViewById(R.id.img_menu).performClick();
        TextView reason = call.findViewById(R.id.txt_inappropriate);
        // Choosing a reason sends it to the server with the device id and channel name, then ends
        // the call; the first recorded report is the one checked.
        reason.performClick();
        Screens.idleUntil(call::isFinishing);
        Map<String, String> sent = Screens.server.reports().get(0);
        assertEquals(reason.getText().toString(), sent.get("reason"));
        assertEquals("me", sent.get("unique_id"));
        assertEquals(AgoraConfig.channelName, sent.get("channel"));
        assertEquals("Thanks, your report has been sent.", ShadowToast.getTextOfLatestToast());
        assertTrue(otherAlone);
    }

    // job 15
    @Test
    public void blockAsksFirstNoDismissesYesBlocksTheOtherAndEndsTheCall() throws Exception {
        launch(ALL);
        Call_Agora_User_Activity call = call();
        // The block icon opens a confirm dialog; No closes it, and the next tap builds a new
        // dialog rather than showing the old one again.
        call.findViewById(R.id.img_block).performClick();
        Dialog confirm = Screens.latestDialog();
        confirm.findViewById(R.id.TV_No).performClick();
        assertFalse(confirm.isShowing());

        call.findViewById(R.id.img_block).performClick();
        Dialog again = Screens.latestDialog();
        assertNotSame(confirm, again);
        // Yes blocks "other" on the server exactly once and ends the call.
        again.findViewById(R.id.TV_Yes).performClick();
        assertFalse(again.isShowing());
        Screens.idleUntil(call::isFinishing);
        assertTrue(Screens.server.isBlocked("other"));
        assertEquals(1, Screens.server.blocks().size());
        assertEquals("The user has been blocked.", ShadowToast.getTextOfLatestToast());
        assertTrue(otherAlone);
    }

    // job 16
    @Test
    public void rateScreenBackButtonFinishesIt() {
        // Built on its own: no launch is run before this screen, and only its back icon is
        // checked.
        RateActivity rate = Robolectric.buildActivity(RateActivity.class).setup().get();
        rate.findViewById(R.id.IV_Back).performClick();
        assertTrue(rate.isFinishing());
    }
}
