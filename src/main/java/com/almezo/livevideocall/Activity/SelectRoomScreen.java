/*
 * Offers five room options with the same one-highlighted-at-a-time behaviour as the age screen. On
 * Next it routes through the ad flow to SelectAgeScreen. Next stores "SelectAgeScreen" in the
 * shared AppConstants.pendingScreen, registers roomReceiver for that action, calls
 * AdsManager.showAds and makes the window ignore touches until onResume. roomReceiver unregisters
 * itself, opens SelectAgeScreen above this activity and clears pendingScreen. The chosen option
 * only shows as a background and is not saved.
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
import android.widget.TextView;

import app.ads.manager.AdsManager;
import app.config.AppConstants;
import app.ui.LaunchActivity;

import com.almezo.livevideochat.R;

public class SelectRoomScreen extends LaunchActivity implements View.OnClickListener {

    //ImageView
    public ImageView nextButton;

    //TextView
    public TextView option1, option2, option3, option4,option5;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_select_server_screen);

        AdsManager.showNativeAds(this);

        nextButton = findViewById(R.id.IV_Next);

        option1 = findViewById(R.id.TV_Option1);
        option2 = findViewById(R.id.TV_Option2);
        option3 = findViewById(R.id.TV_Option3);
        option4 = findViewById(R.id.TV_Option4);
        option5 = findViewById(R.id.TV_Option5);

        // OnClickListeners
        option1.setOnClickListener(this);
        option2.setOnClickListener(this);
        option3.setOnClickListener(this);
        option4.setOnClickListener(this);
        option5.setOnClickListener(this);

        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppConstants.pendingScreen = "SelectAgeScreen";
                // The filter action is the pendingScreen string. It is registered before showAds,
                // so a broadcast sent during that call is caught.
                registerReceiver(roomReceiver, new IntentFilter(AppConstants.pendingScreen));
                AdsManager.showAds(SelectRoomScreen.this);
                // From here touches are ignored until onResume clears the flag, so Next is not
                // handled again while the ad flow runs.
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
        // Restores the touch input that Next disabled.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
    }

    @Override
    public void onClick(View view) {

        // Each click reaches all five checks and leaves only the tapped option on
        // rounded_select_layout. For example, tapping option5 after option2 turns option2 back to
        // rounded_layout.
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

    public BroadcastReceiver roomReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            // Removed on first delivery, matching the one registration per Next tap.
            unregisterReceiver(roomReceiver);

            Intent ageScreen;

            if (intent != null) {

                AppConstants.pendingScreen.equals("SelectAgeScreen");

                // No flags are set, so SelectAgeScreen opens above this screen and back returns
                // here.
                ageScreen = new Intent(SelectRoomScreen.this, SelectAgeScreen.class);
                SelectRoomScreen.this.startActivity(ageScreen);
                // Empties the shared marker once the next screen has been started.
                AppConstants.pendingScreen = "";
            }
        }
    };

}
