/*
 * Prefills the saved name, checks it and stores it. During onboarding it then runs the ad step and
 * opens the birthdate step from the broadcast that ends it. Touches are blocked while the ad runs
 * and are allowed again in onResume.
 */
package com.almezo.livevideocall.Activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import app.ads.manager.AdsManager;
import app.config.AppConstants;
import app.ui.LaunchActivity;
import app.ui.OpenPrivacyListener;
import app.ui.PrivacyAcceptListener;

import com.almezo.livevideochat.R;

/**
 * Name step of onboarding. The privacy dialog shows until it has been accepted once. Opened from
 * the settings, Next saves the name and goes back.
 */
public class Enter_NameActivity extends LaunchActivity {

    public EditText nameInput;
    public ImageView btnNext;

    /**
     * Registered in submitName just before the ad step. It unregisters itself first so that it
     * fires once, and it clears pendingScreen so the next ad step does not reuse this action.
     */
    public BroadcastReceiver birthdateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            unregisterReceiver(birthdateReceiver);
            startActivity(new Intent(Enter_NameActivity.this, Enter_BirthdateActivity.class));
            AppConstants.pendingScreen = "";
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enter_name);
        AdsManager.showNativeAds(this);

        nameInput = findViewById(R.id.ET_Name);
        btnNext = findViewById(R.id.IV_Next);
        // Reopening the screen shows the last saved name.
        nameInput.setText(prefs2.preferences.getString("userName", ""));

        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitName();
            }
        });

        if (!prefs2.preferences.getBoolean("isFirstprivacydialogShowed", false)) {
            Dialog dialog = new Dialog(this);
            dialog.setContentView(R.layout.privacy_dialog);
            // Cannot be cancelled, so back presses leave it open and only its own buttons act.
            dialog.setCancelable(false);
            CheckBox checkBox = dialog.findViewById(R.id.CB_Privacy);
            dialog.findViewById(R.id.btnAccept).setOnClickListener(new PrivacyAcceptListener(this, checkBox, dialog));
            dialog.findViewById(R.id.TV_PrivacyLink).setOnClickListener(new OpenPrivacyListener(this));
            dialog.show();
        }
    }

    public void submitName() {
        // Trimmed first, so a name made only of spaces counts as empty.
        String name = nameInput.getText().toString().trim();
        if (name.equals("")) {
            Toast.makeText(this, getResources().getString(R.string.Please_Enter_Name), Toast.LENGTH_LONG).show();
            return;
        }
        prefs2.preferences.edit().putString("userName", name).apply();
        // A live settings screen marks the edit case: the name is saved and the screen goes back,
        // with no ad step.
        if (SettingActivity.instance != null) {
            onBackPressed();
        } else {
            // The action is set before registering, and the receiver is registered before showAds,
            // because showAds reads pendingScreen at once and may broadcast right away for an
            // unknown ad letter.
            AppConstants.pendingScreen = "Enter_BirthdateActivity";
            registerReceiver(birthdateReceiver, new IntentFilter(AppConstants.pendingScreen));
            AdsManager.showAds(this);
            // Blocks taps so that Next cannot start a second ad step while one is running.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Undoes the block from submitName when the screen comes back.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
    }
}
