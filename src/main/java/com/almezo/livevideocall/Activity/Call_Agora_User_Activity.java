/*
 * Runs a one-to-one video call screen. onCreate asks the server for a channel through getChannel,
 * and CallStatusHandler handles the reply. startEngine then creates the Agora engine, shows local
 * video and joins the channel named in AgoraConfig. The engine's callbacks switch to the UI thread
 * to add the remote video view and reveal the controls, and they end the call when the remote user
 * goes offline. Every way of ending the call goes through onCallClicked, which releases the views
 * and engine, shows or closes an ad, and waits for a broadcast whose action is the pendingScreen
 * value before it finishes.
 */
package com.almezo.livevideocall.Activity;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import app.ads.manager.AdsManager;
import app.ads.manager.AppConstants;
import app.config.AgoraConfig;
import com.chat.app.config.ServerConfig;
import app.ui.BlockUserListener;
import app.ui.CallClickListener;
import app.ui.CallStatusHandler;
import app.ui.ChannelResetHandler;
import app.ui.DotsAnimator;
import app.ui.HideReportListener;
import app.ui.LaunchActivity;
import app.ui.ReportSuccessListener;
import app.ui.ShowReportListener;
import app.ui.SubmitTextFourListener;
import app.ui.SubmitTextOneListener;
import app.ui.SubmitTextThreeListener;
import app.ui.SubmitTextTwoListener;
import app.ui.ToastRunnable;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.almezo.livevideochat.R;

import cz.msebera.android.httpclient.Header;

import org.json.JSONException;
import org.json.JSONObject;

import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcEngine;
import io.agora.rtc.video.VideoCanvas;
import io.agora.rtc.video.VideoEncoderConfiguration;

import java.io.UnsupportedEncodingException;

public class Call_Agora_User_Activity extends LaunchActivity {

    /**
     * All three are requested together whichever single permission checkOrRequestPermission
     * checks, and onRequestPermissionsResult reads the grant results at indexes 0 to 2 in this
     * order.
     */
    public static final String[] requiredPermissions = {Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    public ImageView btnCall, btnMute, btnSwitchCamera, ivBack, imgMenu, imgBlock;
    public TextView txtMsg, txtDot, txtInappropriate, txtPornographic, txtLanguage, txtOther;
    public RelativeLayout remoteVideoContainer, controlPanel, iconPadding, linVideoChatView;
    public FrameLayout localVideoContainer;
    public SurfaceView localView, remoteView;
    /**
     * Starts false, so the first tap on mute silences the microphone.
     */
    public boolean muted;
    /**
     * Set once the first remote frame is decoded. While it stays false, a hang-up tells the server
     * to leave the channel and onDestroy releases the engine.
     */
    public boolean remoteVideoReceived = false;
    /**
     * Null until startEngine runs, and set back to null by onCallClicked after the engine is
     * released.
     */
    public RtcEngine rtcEngine;
    public LinearLayout linFlgMsg;
    /**
     * Both statics point at the latest created call screen and are cleared when it is destroyed.
     */
    public static Call_Agora_User_Activity instance;
    public static Call_Agora_User_Activity activeInstance;
    public String lastMessage;

    /**
     * It unregisters itself first, so each registration fires at most once; onCallClicked
     * registers it again on every hang-up. It listens for the pendingScreen value current at
     * registration time.
     */
    public BroadcastReceiver callEndReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            unregisterReceiver(callEndReceiver);
            // The two values are the ones onCallClicked sets: one opens the rating screen, the
            // other only closes the call.
            if (app.config.AppConstants.pendingScreen.equals("RateActivity")) {
                Intent intent1 = new Intent(Call_Agora_User_Activity.this, RateActivity.class);
                startActivity(intent1);
                // Cleared before finishing so a later check of pendingScreen does not see this
                // call's value.
                app.config.AppConstants.pendingScreen = "";
                finish();
            }
            if (app.config.AppConstants.pendingScreen.equals("RateActivity2")) {
                app.config.AppConstants.pendingScreen = "";
                finish();
            }
        }
    };

    /**
     * Agora invokes these callbacks off the main thread, so every view change is posted with
     * runOnUiThread. This handler is passed to RtcEngine.create in startEngine.
     */
    public final IRtcEngineEventHandler engineEventHandler = new IRtcEngineEventHandler() {
        @Override
        public void onError(int err) {
            super.onError(err);
        }

        @Override
        public void onJoinChannelSuccess(String channel, final int uid, int elapsed) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Joining only updates the status text; the controls stay hidden until remote
                    // video arrives.
                    txtMsg.setText("Connecting channel");
                }
            });
        }

        @Override
        public void onFirstRemoteVideoDecoded(final int uid, final int width, final int height, int elapsed) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    remoteVideoReceived = true;
                    // Only add a renderer if this user has none yet
                    int count = remoteVideoContainer.getChildCount();
                    View view = null;
                    for (int i = 0; i < count; i++) {
                        View child = remoteVideoContainer.getChildAt(i);
                        // The tag holds the uid set when the renderer was created, so a second
                        // decode event for the same uid reuses the existing view.
                        if (child.getTag() instanceof Integer && ((Integer) child.getTag()) == uid) {
                            view = child;
                        }
                    }
                    if (view == null) {
                        remoteView = RtcEngine.CreateRendererView(getBaseContext());
                        remoteVideoContainer.addView(remoteView);
                        rtcEngine.setupRemoteVideo(new VideoCanvas(remoteView, VideoCanvas.RENDER_MODE_HIDDEN, uid));
                        remoteView.setTag(uid);
                    }
                    // These controls stay hidden while waiting and are revealed only once the
                    // other user's video is showing.
                    imgMenu.setVisibility(View.VISIBLE);
                    imgBlock.setVisibility(View.VISIBLE);
                    ivBack.setVisibility(View.VISIBLE);
                    controlPanel.setVisibility(View.VISIBLE);
                    iconPadding.setVisibility(View.VISIBLE);
                    localVideoContainer.setVisibility(View.VISIBLE);
                    txtMsg.setVisibility(View.GONE);
                    txtDot.setVisibility(View.GONE);
                }
            });
        }

        @Override
        public void onUserOffline(final int uid, int reason) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Clearing remoteView here means onCallClicked finds nothing left to remove.
                    // The remote side leaving ends the call the same way a tap on the hang-up
                    // button does.
                    if (remoteView != null) {
                        remoteVideoContainer.removeView(remoteView);
                    }
                    remoteView = null;
                    onCallClicked(btnCall);
                }
            });
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // FLAG_SECURE keeps the call out of screenshots and non-secure displays, and
        // FLAG_KEEP_SCREEN_ON stops the screen from sleeping during the call.
        instance = this;
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        setContentView(R.layout.activity_call__agora__user_);
        activeInstance = Call_Agora_User_Activity.this;
        localVideoContainer = findViewById(R.id.local_video_view_container);
        remoteVideoContainer = findViewById(R.id.remote_video_view_container);
        controlPanel = findViewById(R.id.control_panel);
        iconPadding = findViewById(R.id.icon_padding);
        btnCall = findViewById(R.id.btn_call);
        btnMute = findViewById(R.id.btn_mute);
        btnSwitchCamera = findViewById(R.id.btn_switch_camera);
        txtMsg = findViewById(R.id.txt_msg);
        txtDot = findViewById(R.id.txt_dot);
        linFlgMsg = findViewById(R.id.lin_flg_msg);
        txtInappropriate = findViewById(R.id.txt_inappropriate);
        txtPornographic = findViewById(R.id.txt_pornographic);
        txtLanguage = findViewById(R.id.txt_language);
        txtOther = findViewById(R.id.txt_other);
        // Each report reason, the report panel and the video area are wired to listeners in app.ui
        // that are given this activity.
        txtInappropriate.setOnClickListener(new SubmitTextOneListener(Call_Agora_User_Activity.this));
        txtPornographic.setOnClickListener(new SubmitTextTwoListener(Call_Agora_User_Activity.this));
        txtLanguage.setOnClickListener(new SubmitTextThreeListener(Call_Agora_User_Activity.this));
        txtOther.setOnClickListener(new SubmitTextFourListener(Call_Agora_User_Activity.this));
        linFlgMsg.setOnClickListener(new ReportSuccessListener(Call_Agora_User_Activity.this));
        linVideoChatView = findViewById(R.id.lin_video_chat_view);
        linVideoChatView.setOnClickListener(new HideReportListener(Call_Agora_User_Activity.this));
        imgMenu=findViewById(R.id.img_menu);
        imgBlock=findViewById(R.id.img_block);
        ivBack=findViewById(R.id.IV_Back);
        imgMenu.setOnClickListener(new ShowReportListener(Call_Agora_User_Activity.this));
        imgBlock.setOnClickListener(new BlockUserListener(Call_Agora_User_Activity.this));
        ivBack.setOnClickListener(new CallClickListener(Call_Agora_User_Activity.this));

        final Handler blinkingHandler = new Handler();
        // DotsAnimator gets the same handler and starts after one second.
        blinkingHandler.postDelayed(new DotsAnimator(Call_Agora_User_Activity.this,blinkingHandler), 1000L);

        /**Request for server to initiate**/
        AsyncHttpClient client = new AsyncHttpClient();
        // Sends the device id, the package name and a fixed app_version of "1.9". The status text
        // says "Getting channel" until onJoinChannelSuccess replaces it.
        RequestParams params = new RequestParams();
        params.put("unique_id", ServerConfig.deviceId);
        params.put("bundle_id", getPackageName());
        params.put("app_version", "1.9");
        txtMsg.setText("Getting channel");
        client.get(ServerConfig.baseUrl + "?method=getChannel", params, new CallStatusHandler(Call_Agora_User_Activity.this));

    }

    @Override
    public void onDestroy() {
        // Both statics are cleared so they no longer point at this destroyed screen.
        super.onDestroy();
        instance = null;
        activeInstance = null;
        // The engine is released here only when no remote video was received. After a hang-up,
        // rtcEngine is already null, so nothing happens.
        if (!remoteVideoReceived) {
            if (rtcEngine != null) {
                rtcEngine.leaveChannel();
                RtcEngine.destroy();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Undoes the FLAG_NOT_TOUCHABLE that onCallClicked adds while an ad is on screen, so the
        // screen takes taps again after returning.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
    }

    /**
     * Returns true only when the given permission is already granted. Otherwise it requests all of
     * requiredPermissions under requestCode and returns false, and the answer arrives in
     * onRequestPermissionsResult.
     */
    public static boolean checkOrRequestPermission(
            Call_Agora_User_Activity activity,
            String permission,
            int requestCode
    ) {
        if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(
                activity,
                requiredPermissions,
                requestCode
            );
            return false;
        }

        return true;
    }

    public final void startEngine() {
        // When there is no connection, it shows a toast and creates no engine.
        if (isNetworkConnected(Call_Agora_User_Activity.this)) {
            if (rtcEngine != null) {
                // RtcEngine.destroy is static and releases the engine instance, so any previous
                // engine is dropped before a new one is created.
                RtcEngine.destroy();
            }

            try {
                rtcEngine = RtcEngine.create(this, AgoraConfig.appId, engineEventHandler);
            } catch (Exception e) {
                // A failure to create the engine is turned into a crash that carries the original
                // stack trace.
                throw new RuntimeException("NEED TO check rtc sdk init fatal error\n" + Log.getStackTraceString(e));
            }

            rtcEngine.enableVideo();
            // Sends 640x360 video at 15 fps with standard bitrate, with orientation fixed to
            // portrait.
            rtcEngine.setVideoEncoderConfiguration(new VideoEncoderConfiguration(
                VideoEncoderConfiguration.VD_640x360,
                VideoEncoderConfiguration.FRAME_RATE.FRAME_RATE_FPS_15,
                VideoEncoderConfiguration.STANDARD_BITRATE,
                VideoEncoderConfiguration.ORIENTATION_MODE.ORIENTATION_MODE_FIXED_PORTRAIT
            ));
            localView = RtcEngine.CreateRendererView(getBaseContext());
            // Draws the local preview surface above the remote one, which is added to a different
            // container.
            localView.setZOrderMediaOverlay(true);
            localVideoContainer.addView(localView);
            // Uid 0 in the canvas marks the local user's own video.
            rtcEngine.setupLocalVideo(new VideoCanvas(localView, VideoCanvas.RENDER_MODE_HIDDEN, 0));

            // Joins with the device id as the user account, using the token and channel name held
            // in AgoraConfig.
            rtcEngine.joinChannelWithUserAccount(AgoraConfig.token, AgoraConfig.channelName, ServerConfig.deviceId);
        } else {

            Toast.makeText(this, "Please check your internet connection...", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Posts a report of the current channel with the device id and reason. On success it shows the
     * server's Message field and then hangs up. A failed request is ignored and the call
     * continues.
     */
    public void reportChannel(String reason) {
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("method", "report");
        params.put("unique_id", ServerConfig.deviceId);
        params.put("channel", AgoraConfig.channelName);
        params.put("reason", reason);
        txtMsg.setText("Getting channel");
        client.post(ServerConfig.baseUrl, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String response = "";
                try {
                    // If decoding fails, response stays empty, the JSON parse below throws, and
                    // the catch skips the toast and the hang-up.
                    response = new String(responseBody, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

                try {
                    AgoraConfig.serverMessage = new JSONObject(response).get("Message").toString();
                    Toast.makeText(Call_Agora_User_Activity.this, "" + AgoraConfig.serverMessage, Toast.LENGTH_LONG).show();
                    onCallClicked(btnCall);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back ends the call instead of finishing at once; the screen finishes later, when
        // callEndReceiver runs.
        onCallClicked(btnCall);
    }

    /**
     * Hang-up path: it removes both video views, leaves the channel, releases the engine, and then
     * picks which screen comes next before showing or closing an ad.
     */
    public void onCallClicked(View view) {
        if (localView != null) {
            localVideoContainer.removeView(localView);
        }
        localView = null;


        if (remoteView != null) {
            remoteVideoContainer.removeView(remoteView);
        }
        remoteView = null;

        // Leave the channel before the static destroy, which releases the engine; the released
        // engine is dropped, so a second hang-up or onDestroy doesn't use it again.
        if (rtcEngine != null) {
            rtcEngine.leaveChannel();
            RtcEngine.destroy();
            rtcEngine = null;
        }

        // The server is told to leave only while the call was still waiting for the other user,
        // and ChannelResetHandler handles the reply.
        if (!remoteVideoReceived) {
            AsyncHttpClient client = new AsyncHttpClient();
            RequestParams params = new RequestParams();
            params.put("channel", AgoraConfig.channelName);
            client.get(ServerConfig.baseUrl + "?method=leave", params, new ChannelResetHandler(Call_Agora_User_Activity.this));
        }

        AppConstants.adsLoaded=true;
        // The rating screen is chosen only when the first ad config has at least one placement and
        // getRateScreenIndex() returns 0. In every other case the call just closes after the ad.
        if (AppConstants.adConfigs != null && AppConstants.adConfigs.size() > 0 && AppConstants.adConfigs.get(0).settings != null && AppConstants.adConfigs.get(0).settings.placements != null && AppConstants.adConfigs.get(0).settings.placements.count >= 1 && getRateScreenIndex() ==0) {
            app.config.AppConstants.pendingScreen = "RateActivity";
            // The receiver listens for a broadcast whose action equals pendingScreen. It is
            // registered before the ad call so that broadcast cannot arrive unheard.
            registerReceiver(callEndReceiver, new IntentFilter(app.config.AppConstants.pendingScreen));
            // When KEY_ADS_ON_CALL is 0 or unset, closeAds is called; any other value shows an ad.
            if (appPrefs.preferences.getInt(AppConstants.KEY_ADS_ON_CALL, 0) == 0)
                AdsManager.closeAds(Call_Agora_User_Activity.this);
            else
                AdsManager.showAds(Call_Agora_User_Activity.this);
            // Blocks taps on the call screen until onResume clears the flag or the screen
            // finishes.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        } else {
            app.config.AppConstants.pendingScreen = "RateActivity2";
            registerReceiver(callEndReceiver, new IntentFilter(app.config.AppConstants.pendingScreen));
            if (appPrefs.preferences.getInt(AppConstants.KEY_ADS_ON_CALL, 0) == 0)
                AdsManager.closeAds(Call_Agora_User_Activity.this);
            else
                AdsManager.showAds(Call_Agora_User_Activity.this);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        }
    }

    public void onLocalAudioMuteClicked(View view) {
        // Any exception here, such as tapping mute before the engine exists, is caught and
        // ignored.
        try {
            muted = !muted;
            rtcEngine.muteLocalAudioStream(muted);
            int res = muted ? R.drawable.ic_action_muted : R.drawable.ic_action_unmuted;
            btnMute.setImageResource(res);
        } catch (Exception e) {
            e.getMessage();
        }
    }


    public void onSwitchCameraClicked(View view) {
        // Does nothing before startEngine has run or after a hang-up.
        if (rtcEngine != null) {
            rtcEngine.switchCamera();
        }
    }

    @Override
    public void setTurnScreenOn(boolean turnScreenOn) {
        super.setTurnScreenOn(turnScreenOn);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only request code 22 is handled. The engine starts only when at least three results came
        // back, all granted, in requiredPermissions order.
        if (requestCode == 22) {
            if (grantResults.length > 2
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED
                    && grantResults[1] == PackageManager.PERMISSION_GRANTED
                    && grantResults[2] == PackageManager.PERMISSION_GRANTED) {
                startEngine();
            } else {
                // A cancelled request gives an empty results array and also ends here: a toast
                // lists the three permissions and the screen closes.
                runOnUiThread(new ToastRunnable(this, "Need permissions " + Manifest.permission.RECORD_AUDIO + "/" + Manifest.permission.CAMERA + "/" + Manifest.permission.WRITE_EXTERNAL_STORAGE));

                finish();
            }
        }
    }

}
