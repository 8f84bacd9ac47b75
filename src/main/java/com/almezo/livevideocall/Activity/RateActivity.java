/*
 * Shows the rate layout and makes its back image act like the system back action. It adds no other
 * state or logic to what LaunchActivity supplies.
 */
package com.almezo.livevideocall.Activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import app.ui.LaunchActivity;

import com.almezo.livevideochat.R;

public class RateActivity extends LaunchActivity{

    // ImageView
    public ImageView backButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_rate);

        backButton = findViewById(R.id.IV_Back);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                onBackPressed();
            }
        });

    }
}
