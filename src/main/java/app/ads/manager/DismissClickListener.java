package app.ads.manager;

import android.app.Dialog;
import android.view.View;

// click listener that dismisses the dialog
public class DismissClickListener implements View.OnClickListener {

    // data members
    public final Dialog dialog;
    public final BaseAdsActivity activity;

    // constructor
    public DismissClickListener(BaseAdsActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    // onclick event
    @Override
    public void onClick(View v) {

        // dismiss dialog
        dialog.dismiss();
    }
}
