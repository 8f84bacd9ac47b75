/*
 * Full-screen grid of items taken from the first ad config, closed by a button that finishes the
 * activity. The adapter gets its items once in onCreate, so config changes made later are not
 * shown.
 */
package com.almezo.livevideocall.AdsClasses;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ads.manager.AppConstants;
import app.ads.manager.TrendingAdapter;
import app.ui.LaunchActivity;

import com.almezo.livevideochat.R;

public class VideoChat_TrendingAppScreen extends LaunchActivity {


    /**
     * Points at the most recently created instance and is never cleared here.
     */
    public static VideoChat_TrendingAppScreen trendingInstance;

    public RecyclerView trendingRecyclerView;
    public TrendingAdapter trendingAdapter;

    public ImageView closeButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // Set before super.onCreate and setContentView, so the window is full-screen before any
        // content is laid out.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.trading_activity);
        trendingInstance = VideoChat_TrendingAppScreen.this;

        trendingRecyclerView = findViewById(R.id.recyclerView);
        closeButton = findViewById(R.id.btnClose);



        trendingRecyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        trendingAdapter = new TrendingAdapter(VideoChat_TrendingAppScreen.this);
        trendingRecyclerView.setAdapter(trendingAdapter);


        // Same guard as the splash screen: an empty or missing first config leaves the grid empty.
        if (AppConstants.adConfigs != null && AppConstants.adConfigs.size() > 0) {
            if (AppConstants.adConfigs.get(0) != null && AppConstants.adConfigs.get(0).items != null) {
                trendingAdapter.items = AppConstants.adConfigs.get(0).items;
                trendingAdapter.notifyDataSetChanged();
            }

        }

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

}
