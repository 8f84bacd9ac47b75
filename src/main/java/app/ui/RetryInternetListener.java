package app.ui;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.Toast;

import app.config.AppConstants;

import com.almezo.livevideocall.Activity.SplashActivity;

/**
 * Retry button of the no-internet dialog, checking connectivity through hostActivity. While
 * offline it only toasts and keeps the dialog open.
 */
public class RetryInternetListener implements View.OnClickListener {
    public final SplashActivity activity;
    public final Activity hostActivity;
    public final Dialog dialog;
    
    public RetryInternetListener(SplashActivity activity, Activity hostActivity, Dialog dialog) {
        this.activity = activity;
        this.hostActivity = hostActivity;
        this.dialog = dialog;
    }
    
    @Override
    public void onClick(View v) {
        if (!LaunchActivity.isNetworkConnected(hostActivity)) {
            Toast.makeText(activity, "    No Internet   ", Toast.LENGTH_LONG).show();
        } else {
            dialog.dismiss();
            // Checks connectivity again after dismissing. If the link dropped in between, the
            // dialog is gone but ads are not started and pendingScreen stays unchanged.
            if (LaunchActivity.isNetworkConnected(hostActivity)) {
                activity.initAds();
                AppConstants.pendingScreen = "USER_ACTION";
            }
        }
    }
}
