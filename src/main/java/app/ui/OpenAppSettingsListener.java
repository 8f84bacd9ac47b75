/*
 * On click, passes the splash activity and its own package name to AppConstants.openPlayStore.
 */
package app.ui;

import android.view.View;

import app.ads.manager.AppConstants;

import com.almezo.livevideocall.Activity.SplashActivity;

public class OpenAppSettingsListener implements View.OnClickListener {
    public final SplashActivity activity;
    
    public OpenAppSettingsListener(SplashActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v) {
        AppConstants.openPlayStore(activity, activity.getPackageName());
    }
}
