/*
 * Shows the About layout, with the installed version name after the Version label; the back icon
 * acts like the system back button.
 */
package com.almezo.livevideocall.Activity;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import app.ui.LaunchActivity;

import com.almezo.livevideochat.R;

// about the app, with its version and a back button
public class AboutActivity extends LaunchActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        findViewById(R.id.IV_Back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        // NameNotFoundException is a checked exception; if it is thrown, the version line keeps
        // its layout text.
        try {
            String version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            ((TextView) findViewById(R.id.TV_Version)).setText(getString(R.string.Version) + " " + version);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }
}
