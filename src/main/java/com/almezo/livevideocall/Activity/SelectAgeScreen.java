/*
 * Presents five age options and, on Next, hands control to the ad flow before picking the next
 * screen. Tapping an option repaints all five backgrounds so that only the tapped one looks
 * selected. The choice itself is not stored. Next sets the shared AppConstants.pendingScreen,
 * registers permissionReceiver for an action equal to that string, calls AdsManager.showAds and
 * blocks touches until onResume. When the broadcast arrives, the receiver unregisters itself and
 * checks the app's requested permissions. It then opens MainActivity in a fresh task or
 * PermissionActivity, and empties pendingScreen.
 */
package com.almezo.livevideocall.Activity;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import app.ads.manager.AdsManager;
import app.config.AppConstants;
import app.ui.LaunchActivity;

import com.almezo.livevideochat.R;

import java.util.ArrayList;

public class SelectAgeScreen extends LaunchActivity implements View.OnClickListener {

    //ImageView
    public ImageView nextButton;

    //TextView
    public TextView option1, option2, option3, option4, option5;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_select_age_screen);

        AdsManager.showNativeAds(this);

        nextButton = findViewById(R.id.IV_Next);

        option1 = findViewById(R.id.TV_Option1);
        option2 = findViewById(R.id.TV_Option2);
        option3 = findViewById(R.id.TV_Option3);
        option4 = findViewById(R.id.TV_Option4);
        option5 = findViewById(R.id.TV_Option5);

        option1.setOnClickListener(this);
        option2.setOnClickListener(this);
        option3.setOnClickListener(this);
        option4.setOnClickListener(this);
        option5.setOnClickListener(this);

        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The string is both the shared marker of the target screen and the broadcast
                // action that permissionReceiver listens for.
                AppConstants.pendingScreen = "PermissionActivity";
                // The receiver listens for a broadcast whose action equals pendingScreen. It is
                // registered before showAds, so a broadcast sent during that call is still caught.
                registerReceiver(permissionReceiver, new IntentFilter(AppConstants.pendingScreen));
                AdsManager.showAds(SelectAgeScreen.this);
                // While this flag is set the window ignores touches, so further taps on Next do
                // not reach this handler until onResume clears it.
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
        // Undoes the touch block set by Next, so the screen is usable again whenever the activity
        // resumes, including after the ad flow.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
    }

    @Override
    public void onClick(View view) {

        // Every click runs all five checks. The tapped option gets rounded_select_layout and the
        // other four are reset to rounded_layout; for example, tapping TV_Option3 leaves only
        // option3 highlighted.
        if (view.getId() == R.id.TV_Option1){
            option1.setBackgroundResource(R.drawable.rounded_select_layout);
        }else
            option1.setBackgroundResource(R.drawable.rounded_layout);

        if (view.getId() == R.id.TV_Option2){
            option2.setBackgroundResource(R.drawable.rounded_select_layout);
        } else
            option2.setBackgroundResource(R.drawable.rounded_layout);

        if (view.getId() == R.id.TV_Option3){
            option3.setBackgroundResource(R.drawable.rounded_select_layout);
        }else
            option3.setBackgroundResource(R.drawable.rounded_layout);

        if (view.getId() == R.id.TV_Option4){
            option4.setBackgroundResource(R.drawable.rounded_select_layout);
        }else
            option4.setBackgroundResource(R.drawable.rounded_layout);

        if (view.getId() == R.id.TV_Option5){
            option5.setBackgroundResource(R.drawable.rounded_select_layout);
        }else
            option5.setBackgroundResource(R.drawable.rounded_layout);

    }

    public BroadcastReceiver permissionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            // Unregistering at once pairs with the single registration in Next, so each tap on
            // Next leads to at most one navigation.
            unregisterReceiver(permissionReceiver);

            Intent listScreen;

            if (intent != null) {

                // collect requested permissions that are not granted yet
                String[] deniedPermissions = new String[0];
                // Below Android M the check is skipped and deniedPermissions stays empty, so the
                // flow goes to MainActivity. The same happens when the package lookup throws or no
                // permissions are requested.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    try {
                        PackageInfo packageInfo = SelectAgeScreen.this.getPackageManager()
                                .getPackageInfo(SelectAgeScreen.this.getPackageName(), PackageManager.GET_PERMISSIONS);
                        if (packageInfo.requestedPermissions != null) {
                            ArrayList<String> list = new ArrayList<>();
                            for (int i = 0; i < packageInfo.requestedPermissions.length; i++) {
                                // requestedPermissionsFlags is indexed in step with
                                // requestedPermissions, and an entry is collected when its GRANTED
                                // bit is clear, except FOREGROUND_SERVICE. Example: CAMERA granted
                                // and RECORD_AUDIO not granted gives a list of only RECORD_AUDIO,
                                // so PermissionActivity opens.
                                if ((packageInfo.requestedPermissionsFlags[i] & PackageInfo.REQUESTED_PERMISSION_GRANTED) == 0
                                        && !packageInfo.requestedPermissions[i].equals(Manifest.permission.FOREGROUND_SERVICE)) {
                                    list.add(packageInfo.requestedPermissions[i]);
                                }
                            }
                            deniedPermissions = list.toArray(new String[list.size()]);
                        } else {
                            Log.w("mAds_Api_Class", "No requested permissions.");
                        }
                    } catch (PackageManager.NameNotFoundException e) {
                        Log.w("mAds_Api_Class", "Failed to retrieve permissions.");
                    }
                }

                if (deniedPermissions.length == 0) {
                    //all permission are granted
                    //we can start the app now
                    listScreen = new Intent(SelectAgeScreen.this, MainActivity.class);
                    // NEW_TASK together with CLEAR_TASK removes the existing activities of the
                    // task, so back from MainActivity does not return to these setup screens.
                    listScreen.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.
                            FLAG_ACTIVITY_CLEAR_TASK);
                    SelectAgeScreen.this.startActivity(listScreen);
                    AppConstants.pendingScreen = "";


                } else {
                    // some permissions are missing, show the permission screen
                    listScreen = new Intent(SelectAgeScreen.this, PermissionActivity.class);
                    // Started without flags, so this screen stays on the back stack beneath
                    // PermissionActivity.
                    SelectAgeScreen.this.startActivity(listScreen);
                    AppConstants.pendingScreen = "";
                }
            }
        }
    };
}
