/*
 * Home screen. On create it sets the static instance, marks onboarding done, and from the first
 * fetched config shows its first popup ad and possibly the rate dialog. Start shows a progress
 * dialog, blocks touches and fetches remote config; AdminConfigListener takes over from there, and
 * the ad step's broadcast reaches callReceiver, which opens the call screen. onResume lifts the
 * touch block and shows a refused call's message once. Back opens the exit dialog instead of
 * leaving.
 */
package com.almezo.livevideocall.Activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import app.ads.manager.AdConfig;
import app.ads.manager.AdsManager;
import app.ads.manager.AppConstants;
import app.ads.manager.DismissClickListener;
import app.ads.manager.RateClickListener;
import app.config.AgoraConfig;
import app.ui.AdminConfigListener;
import app.ui.LaunchActivity;

import com.almezo.livevideocall.AdsClasses.VideoChat_TrendingAppScreen;
import com.almezo.livevideochat.R;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

/**
 * Home screen: starts a call through remote config and the ad step, and leads to the settings and
 * the trending apps.
 */
public class MainActivity extends LaunchActivity {

    /**
     * Set in onCreate and cleared in onDestroy; the exit dialog finishes the screen it points to.
     */
    public static MainActivity instance;
    public String adminWebPath, adminLibPath;
    public ProgressDialog progressDialog;
    public FirebaseRemoteConfig remoteConfig;
    public TextView startButton;
    public ImageView settingButton, trendingButton;

    // Registered by AdminConfigListener; the ad step's broadcast opens the call screen.
    public BroadcastReceiver callReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Unregisters first, so a later broadcast with the same action cannot open a second
            // call screen.
            unregisterReceiver(callReceiver);
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            startActivity(new Intent(MainActivity.this, Call_Agora_User_Activity.class));
            // Clears the action so the next ad step starts without it.
            app.config.AppConstants.pendingScreen = "";
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        instance = this;
        // onboarding is done: later launches may skip it
        appPrefs.setInt("isFreshApp", 1);
        AdsManager.showNativeAds(this);
        remoteConfig = FirebaseRemoteConfig.getInstance(this);
        remoteConfig.setDefaults(R.xml.remote_config_defaults);

        startButton = findViewById(R.id.btnStart);
        settingButton = findViewById(R.id.IV_Setting);
        trendingButton = findViewById(R.id.IV_Trending);

        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startCall();
            }
        });
        settingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(MainActivity.this, SettingActivity.class));
            }
        });
        trendingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(MainActivity.this, VideoChat_TrendingAppScreen.class));
            }
        });

        // adConfigs is null or empty until a config has been stored, and then neither dialog
        // shows.
        if (AppConstants.adConfigs != null && AppConstants.adConfigs.size() > 0) {
            AdConfig config = AppConstants.adConfigs.get(0);
            // the config's first popup ad
            if (config.ads != null && config.ads.size() > 0) {
                // Only the first popup ad is shown, once each time this screen is created.
                showAdDialog(config.ads.get(0));
            }
            // the rate dialog, until the user has rated, while show_rate is 1
            if (appPrefs.preferences.getInt("isRated", 0) != 1 && config.settings != null
                    && config.settings.position != null && config.settings.position.index == 1) {
                // Any stored isRated value other than 1, including the default 0, lets the dialog
                // show.
                showRateDialog();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Undoes startCall's touch block on return, including when the user comes back from the
        // call screen.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        // back from a call that the server refused: show its texts once
        if ("0".equals(AgoraConfig.successCode)) {
            AgoraConfig.successCode = "";
            showMessageDialog(AgoraConfig.message);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing it keeps the exit dialog from finishing a screen that is already destroyed.
        instance = null;
    }

    @Override
    public void onBackPressed() {
        // Back never leaves directly; only the exit dialog's close button finishes this screen.
        showExitDialog();
    }

    // Blocks touches while remote config gives the call server; AdminConfigListener goes on.
    public void startCall() {
        // A new dialog on each start; callReceiver dismisses the one held in this field.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.Please_Wait));
        progressDialog.setCancelable(false);
        progressDialog.show();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        // Activity-scoped, so the listener is removed when this activity stops, and a fetch that
        // ends while the screen is in the background is not handled.
        remoteConfig.fetchAndActivate().addOnCompleteListener(this, new AdminConfigListener(this, remoteConfig));
    }

    public void showRateDialog() {
        // A plain Dialog can be cancelled with back; Rate and Later each get the dialog so that
        // they can close it.
        Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.rate_dialog);
        dialog.findViewById(R.id.btnRate).setOnClickListener(new RateClickListener(this, dialog));
        dialog.findViewById(R.id.btnLater).setOnClickListener(new DismissClickListener(this, dialog));
        dialog.show();
    }

    /**
     * Returns true when the permission is granted; otherwise asks for all of PERMISSIONS and
     * returns false, and onRequestPermissionsResult starts the call again.
     */
    public static boolean checkOrRequestPermission(Activity activity, String permission, int requestCode) {
        if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, PERMISSIONS, requestCode);
            return false;
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // audio and camera are the first two
        if (requestCode == 22 && grantResults.length > 1
                && grantResults[0] == PackageManager.PERMISSION_GRANTED
                && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
            // Goes through remote config and the ad step again, just as a tap on Start does.
            startCall();
        }
    }
}
