package app.ads.manager;

import android.app.Dialog;
import android.view.View;

// click listener for the rate button
public class RateClickListener implements View.OnClickListener {

    // data members
    public final Dialog dialog;
    public final BaseAdsActivity activity;

    // constructor
    public RateClickListener(BaseAdsActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    // onclick event
    @Override
    public void onClick(View v) {

        // open play store
        AppConstants.openPlayStore(activity, activity.getPackageName());

        // set is rated
        activity.prefs.setInt("isRated", 1);

        // dismiss dialog
        dialog.dismiss();
    }
}
