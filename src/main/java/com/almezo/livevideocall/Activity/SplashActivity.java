/*
 * Launch screen that decides where the app goes first. onCreate either honours a one-time SKIP
 * flag and goes straight to MainActivity, or, when online, starts ads and sets
 * AppConstants.pendingScreen to "USER_ACTION". Each onResume registers updateReceiver for the
 * package's ".USER_ACTION" broadcast, and shows a retry dialog that cannot be cancelled while
 * offline. When that broadcast arrives, the receiver checks the stored update mode and version. It
 * then either shows an update dialog that cannot be cancelled or calls openNextScreen, which picks
 * the next activity from stored flags.
 */
package com.almezo.livevideocall.Activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;
import android.widget.Toast;

import app.config.AppConstants;
import app.ui.OpenAppSettingsListener;
import app.ui.LaunchActivity;
import app.ui.RetryInternetListener;

import com.almezo.livevideocall.AdsClasses.VideoChat_SplashScreen;
import com.almezo.livevideochat.R;

public class SplashActivity extends LaunchActivity {
    public String versionName;
    public static SplashActivity instance;

    static {
        // Runs once when the class loads, before onCreate calls the native AdsUrl; without it that
        // call throws UnsatisfiedLinkError.
        System.loadLibrary("native-lib");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        instance = this;
        // Hands the value from the native library to the ad code through a shared static field.
        app.ads.manager.AppConstants.pendingAdType = AdsUrl();
        // SKIP is one-shot: it is cleared before leaving, so the next launch takes the normal
        // path.
        if (prefs2 != null && prefs2.preferences.getBoolean("SKIP", false)) {
            prefs2.preferences.edit().putBoolean("SKIP", false).apply();
            startActivity(new Intent(SplashActivity.this, MainActivity.class));
            AppConstants.pendingScreen = "";
            finish();
        } else {
            // When offline nothing is started here, and onResume shows the connection dialog
            // instead.
            if (isNetworkConnected(this)) {
                initAds();
                AppConstants.pendingScreen = "USER_ACTION";
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        instance = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registered again on each resume; the receiver unregisters itself when it fires, so one
        // registration handles one broadcast.
        registerReceiver(updateReceiver, new IntentFilter(getPackageName() + ".USER_ACTION"));
        try {
            applyLanguage();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Back presses and outside taps cannot close the dialog; only its btnClose button, handled
        // by RetryInternetListener, can act on it.
        if (!isNetworkConnected(SplashActivity.this)) {
            final Dialog dialog = new Dialog(SplashActivity.this);
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            dialog.setContentView(R.layout.no_connection_diloag);
            dialog.setCancelable(false);
            TextView yesBtn = dialog.findViewById(R.id.btnClose);
            yesBtn.setOnClickListener(new RetryInternetListener(this, SplashActivity.this, dialog));
            dialog.setCancelable(false);
            dialog.show();
        }
    }

    // Checks for a required update before moving on from the splash screen
    public BroadcastReceiver updateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            unregisterReceiver(updateReceiver);
            // Acts only while pendingScreen still holds the value that onCreate set when the app
            // was online.
            if (AppConstants.pendingScreen.equals("USER_ACTION")) {
                // When the device is offline here, the receiver does nothing, and the next
                // onResume registers it again.
                if (isNetworkConnected(SplashActivity.this)) {
                    // Is_Update 1 moves on without a check, 2 compares versions, and any other
                    // value also moves on.
                    int isUpdate = appPrefs.preferences.getInt("Is_Update", 0);
                    String appVersion = appPrefs.getString(app.ads.manager.AppConstants.appVersionKey);
                    if (isUpdate == 1) {
                        openNextScreen();
                    } else if (isUpdate == 2) {
                        try {
                            PackageInfo pInfo = SplashActivity.this.getPackageManager().getPackageInfo(SplashActivity.this.getPackageName(), 0);
                            versionName = pInfo.versionName;
                            if (appVersion != null && !appVersion.isEmpty()) {
                                // Versions are compared part by part as whole numbers, so "1.10"
                                // is newer than "1.9" and "1.9.1" newer than "1.9".
                                String[] currentVersion = versionName.split("\\.");
                                String[] latestVersion = appVersion.split("\\.");
                                int order = 0;
                                // Missing parts count as 0, so "1.9" equals "1.9.0". For installed
                                // "1.9" against latest "1.10", part 0 gives 1 vs 1, then part 1
                                // gives 9 vs 10, so order is -1. Each part is parsed with
                                // Integer.parseInt and must be a plain number.
                                for (int i = 0; order == 0 && i < Math.max(currentVersion.length, latestVersion.length); i++) {
                                    order = Integer.compare(i < currentVersion.length ? Integer.parseInt(currentVersion[i]) : 0,
                                            i < latestVersion.length ? Integer.parseInt(latestVersion[i]) : 0);
                                }
                                // A negative order means the installed version is older. The
                                // dialog cannot be cancelled, so its update button is the only way
                                // out.
                                if (order < 0) {
                                    Toast.makeText(SplashActivity.this, "Update Reqired", Toast.LENGTH_LONG).show();
                                    final Dialog dialog = new Dialog(SplashActivity.this);
                                    dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                                    dialog.setContentView(R.layout.app_update_dialog);
                                    dialog.setCancelable(false);
                                    TextView yesBtn = dialog.findViewById(R.id.btnUpdate);
                                    yesBtn.setOnClickListener(new OpenAppSettingsListener(SplashActivity.this));
                                    dialog.setCancelable(false);
                                    dialog.show();
                                } else {
                                    openNextScreen();
                                }
                            } else {
                                openNextScreen();
                            }

                        } catch (PackageManager.NameNotFoundException e) {
                            // When the package lookup fails, the user still continues.
                            openNextScreen();
                            Log.e("mAds_Api_Class", "checAppkUpdate: ", e.getCause());
                        }
                    } else
                        openNextScreen();
                } else
                    return;
            }
        }
    };

    /**
     * Implemented in the native library loaded by the static block.
     */
    public native String AdsUrl();

    public final void openNextScreen() {
        // All three flags are read from appPrefs, and a missing extraparameter reads as -1. Only
        // isFreshApp 1 with skip-login 1 decides here: extraparameter 1 opens
        // VideoChat_SplashScreen and any other value opens SelectRoomScreen. Every other case goes
        // to navigateByExtraParameter.
        int isFreshApp = appPrefs.preferences.getInt("isFreshApp", 0);
        int isSkip_login = appPrefs.preferences.getInt(app.ads.manager.AppConstants.skipLoginKey, 0);
        int extraPram = appPrefs.preferences.getInt("extraparameter", -1);
        if (isFreshApp == 0) {
            navigateByExtraParameter();
        } else if (isFreshApp == 1) {
            if (isSkip_login == 1) {
                if (extraPram == 1) {
                    startActivity(new Intent(SplashActivity.this, VideoChat_SplashScreen.class));
                    finish();
                } else {
                    startActivity(new Intent(SplashActivity.this, SelectRoomScreen.class));
                    finish();
                }
            } else
                navigateByExtraParameter();
        } else {
            navigateByExtraParameter();
        }

    }

    /**
     * extraparameter 1 opens VideoChat_SplashScreen, and 0 opens name entry and clears
     * pendingScreen. Any other value, including the -1 default when unset, only shows a toast, so
     * the splash screen stays open.
     */
    public void navigateByExtraParameter() {
        int extraPram = appPrefs.preferences.getInt("extraparameter", -1);
        if (extraPram == 1) {
            startActivity(new Intent(SplashActivity.this, VideoChat_SplashScreen.class));
            finish();
        } else if (extraPram == 0) {
            startActivity(new Intent(SplashActivity.this, Enter_NameActivity.class));
            AppConstants.pendingScreen = "";
            finish();
        } else {
            Toast.makeText(SplashActivity.this, "Something Went Wrong, Please Try Later", Toast.LENGTH_LONG).show();
        }
    }
}
