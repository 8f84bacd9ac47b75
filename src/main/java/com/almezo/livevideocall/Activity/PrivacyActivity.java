/*
 * Shows the privacy policy layout; the back icon calls onBackPressed, so the icon and the system
 * back key leave the screen the same way.
 */
package com.almezo.livevideocall.Activity;

import android.os.Bundle;
import android.view.View;

import app.ui.LaunchActivity;

import com.almezo.livevideochat.R;

// the privacy policy text with a back button
public class PrivacyActivity extends LaunchActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy);
        findViewById(R.id.IV_Back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }
}
