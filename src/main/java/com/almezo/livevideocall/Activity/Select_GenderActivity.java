/*
 * Lets the user pick Male or Female, saves the pick under the Gender preference, then returns or
 * advances to SelectRoomScreen through the ad flow. Only one of the two row layouts is shown at a
 * time, and selectedGender follows it. A saved preference, when readable, picks the starting row.
 * Next writes the preference, then goes back if SettingActivity.instance is set. Otherwise it
 * registers genderReceiver on the action held in AppConstants.pendingScreen, shows ads and blocks
 * touches until onResume. The static instance field exposes the live activity and is cleared in
 * onDestroy.
 */
package com.almezo.livevideocall.Activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import app.ads.manager.AdsManager;
import app.config.AppConstants;
import app.ui.LaunchActivity;

import com.almezo.livevideochat.R;

public class Select_GenderActivity extends LaunchActivity{

    // Instance
    public static Select_GenderActivity instance = null;

    // RelativeLayout
    public RelativeLayout femaleRowLayout, maleRowLayout;

    // ImageView
    public ImageView nextButton, backButton;

    //Gender
    public String maleValue, femaleValue, selectedGender;

    //LinearLayout
    public LinearLayout femaleButton, maleButton;

    /**
     * selectedGender starts as Male, so if no saved Gender matches either label, Next saves Male
     * unless the user taps Female.
     */
    public Select_GenderActivity() {

        maleValue = "Male";
        femaleValue = "Female";
        selectedGender = "Male";

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_select_gender);

        AdsManager.showNativeAds(this);

        // This static field keeps the most recently created instance until onDestroy clears it.
        instance = this;

        femaleRowLayout = findViewById(R.id.RLFemale);
        maleRowLayout = findViewById(R.id.RLMale);

        femaleButton = findViewById(R.id.LLFemale);
        maleButton = findViewById(R.id.LLMale);

        nextButton = findViewById(R.id.IV_Next);
        backButton = findViewById(R.id.IV_Back);

        // prefs2 comes from LaunchActivity. When it is null no saved choice is restored and the
        // constructor defaults stay.
        if (prefs2 != null) {

            // A stored "Female" shows the female row, hides the male one and sets selectedGender
            // to match. The next block does the same for "Male", and any other value leaves the
            // views as inflated.
            if (!prefs2.preferences.getString("Gender", "").equals("") && prefs2.preferences.getString("Gender", "").equals(femaleValue)) {
                femaleRowLayout.setVisibility(View.VISIBLE);
                maleRowLayout.setVisibility(View.GONE);
                selectedGender = femaleValue;
            }

            if (!prefs2.preferences.getString("Gender", "").equals("") && prefs2.preferences.getString("Gender", "").equals(maleValue)) {
                maleRowLayout.setVisibility(View.VISIBLE);
                femaleRowLayout.setVisibility(View.GONE);
                selectedGender = maleValue;
            }

        }

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                onBackPressed();
            }
        });

        //OnClickListeners
        maleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Each tap handler swaps the visible row and sets selectedGender, so the saved
                // value is always the row the user last tapped.
                maleRowLayout.setVisibility(View.VISIBLE);
                femaleRowLayout.setVisibility(View.GONE);
                selectedGender = maleValue;

            }
        });

        femaleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                femaleRowLayout.setVisibility(View.VISIBLE);
                maleRowLayout.setVisibility(View.GONE);
                selectedGender = femaleValue;
            }
        });

        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Saved before the branch, so the choice is kept whether the screen returns or
                // moves on. apply queues the write without blocking.
                prefs2.preferences.edit().putString("Gender",selectedGender).apply();

                // When SettingActivity.instance is set, Next only saves and goes back. Otherwise
                // it starts the ad flow, registering genderReceiver on the "SelectAgeScreen"
                // action before showAds.
                if (SettingActivity.instance != null){
                    onBackPressed();
                }else{
                    AppConstants.pendingScreen = "SelectAgeScreen";
                    registerReceiver(genderReceiver, new IntentFilter(AppConstants.pendingScreen));
                    AdsManager.showAds(Select_GenderActivity.this);
                    getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                }
            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
        // Clears the touch block added by Next.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the static reference so it does not outlive this activity.
        instance = null;
    }

    public BroadcastReceiver genderReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            // Unregistered on first delivery, so one Next tap leads to at most one navigation.
            unregisterReceiver(genderReceiver);

            Intent roomScreen;

            if (intent != null) {

                AppConstants.pendingScreen.equals("SelectAgeScreen");

                // Opens SelectRoomScreen above this screen, then empties the shared pendingScreen.
                roomScreen = new Intent(Select_GenderActivity.this, SelectRoomScreen.class);
                Select_GenderActivity.this.startActivity(roomScreen);
                AppConstants.pendingScreen = "";
            }
        }
    };
}
