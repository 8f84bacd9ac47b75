/*
 * Explains the permission request on its own layout and, when the allow button is tapped, asks
 * Android for every entry of the inherited PERMISSIONS list. Whatever the user answers, the result
 * callback replaces the whole task with MainActivity, so this screen is passed once and then left
 * behind.
 */
package com.almezo.livevideocall.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.core.app.ActivityCompat;

import app.ui.LaunchActivity;

import com.almezo.livevideochat.R;

/**
 * Says why the app needs the camera, microphone and storage, asks for them, then opens the main
 * screen.
 */
public class PermissionActivity extends LaunchActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_permission);
        findViewById(R.id.btnAllow).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ActivityCompat.requestPermissions(PermissionActivity.this, PERMISSIONS, 11);
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Intent intent = new Intent(this, MainActivity.class);
        // Clearing the task means back from the main screen exits instead of returning here.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }
}
