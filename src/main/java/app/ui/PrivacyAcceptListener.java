/*
 * Serves as the accept button of a privacy dialog. Only when the checkbox is ticked does it close
 * the dialog and save isFirstprivacydialogShowed as true in prefs2. Otherwise the dialog stays
 * open and a toast asks the user to tick it.
 */
package app.ui;

import android.app.Dialog;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Toast;

import com.almezo.livevideocall.Activity.Enter_NameActivity;

public class PrivacyAcceptListener implements View.OnClickListener {
    public final Enter_NameActivity activity;
    public final CheckBox checkBox;
    public final Dialog dialog;
    
    public PrivacyAcceptListener(Enter_NameActivity activity, CheckBox checkBox, Dialog dialog) {
        this.activity = activity;
        this.checkBox = checkBox;
        this.dialog = dialog;
    }
    
    @Override
    public void onClick(View v) {
        if (checkBox.isChecked()) {
            dialog.dismiss();
            activity.prefs2.preferences.edit().putBoolean("isFirstprivacydialogShowed", true).apply();
        } else {
            Toast.makeText(activity, "Please check on checkmark", Toast.LENGTH_LONG).show();
        }
    }
}
