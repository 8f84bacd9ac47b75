/*
 * Start screen that shows native ads and a grid of items from the first ad config, then moves on
 * when a matching broadcast arrives. Pressing the button sets a pending-screen name, registers
 * homeReceiver for an action of that same name, and calls AdsManager.showAds. When that broadcast
 * arrives, the receiver unregisters itself and opens either name entry or room selection,
 * depending on two stored preferences.
 */
package com.almezo.livevideocall.AdsClasses;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ads.manager.AdsManager;
import app.ads.manager.AppConstants;
import app.ads.manager.TrendingAdapter;
import app.ui.LaunchActivity;

import com.almezo.livevideocall.Activity.Enter_NameActivity;
import com.almezo.livevideocall.Activity.SelectRoomScreen;
import com.almezo.livevideochat.R;

public class VideoChat_SplashScreen extends LaunchActivity {


    public TextView getStartedButton;
    public LinearLayout mainLayout;

    public RecyclerView appRecyclerView;
    public TrendingAdapter splashAdapter;


    /**
     * Points at the most recently created instance; onDestroy does not clear it.
     */
    public static VideoChat_SplashScreen splashInstance;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash_acvtivity);
        splashInstance = VideoChat_SplashScreen.this;

        AdsManager.showNativeAds(VideoChat_SplashScreen.this);
        getStartedButton = findViewById(R.id.btnGetStarted);
        mainLayout = findViewById(R.id.LL_Main);

        appRecyclerView = findViewById(R.id.recyclerView);

        getStartedButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                app.config.AppConstants.pendingScreen = "mHomeActivity";
                // The action is the pending-screen value, so only a broadcast with action
                // "mHomeActivity" reaches homeReceiver.
                registerReceiver(homeReceiver, new IntentFilter(app.config.AppConstants.pendingScreen));

                AdsManager.showAds(VideoChat_SplashScreen.this);

            }
        });

        appRecyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        splashAdapter = new TrendingAdapter(VideoChat_SplashScreen.this);
        appRecyclerView.setAdapter(splashAdapter);

        // Only the first config's items are shown; with no configs, or null items, the grid stays
        // empty.
        if (AppConstants.adConfigs != null && AppConstants.adConfigs.size() > 0) {
            if (AppConstants.adConfigs.get(0) != null && AppConstants.adConfigs.get(0).items != null) {
                splashAdapter.items = AppConstants.adConfigs.get(0).items;
                splashAdapter.notifyDataSetChanged();
            }

        }

    }

    public BroadcastReceiver homeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Unregistering first means one registration handles at most one broadcast.
            unregisterReceiver(this);


            if (app.config.AppConstants.pendingScreen.equals("mHomeActivity")) {

                // An unset isFreshApp reads as 0 and always leads to name entry; otherwise
                // skipLoginKey equal to 1 leads to room selection and any other value to name
                // entry.
                int isFresh = appPrefs.preferences.getInt("isFreshApp", 0);
                boolean skipLoginBool = appPrefs.preferences.getInt(AppConstants.skipLoginKey, 0) == 1;
                if (isFresh == 0) {
                    Intent intent2 = new Intent(VideoChat_SplashScreen.this, Enter_NameActivity.class);
                    startActivity(intent2);
                    finish();

                } else {
                    if (skipLoginBool) {
                        Intent intent2 = new Intent(VideoChat_SplashScreen.this, SelectRoomScreen.class);
                        startActivity(intent2);
                        finish();
                    } else {
                        Intent intent2 = new Intent(VideoChat_SplashScreen.this, Enter_NameActivity.class);
                        startActivity(intent2);
                        finish();
                    }
                }

                // Reset so the check above fails for later broadcasts until the button sets the
                // value again.
                app.config.AppConstants.pendingScreen = "";
            }

        }
    };

    @Override
    public void  onStart(){
        super.onStart();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
