/*
 * Skips the language choice. It closes the dialog, saves SKIP as true and restarts the app from
 * its launch intent in a fresh task, then finishes every activity in the current affinity.
 */
package app.ui;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import androidx.core.app.ActivityCompat;

import com.almezo.livevideocall.Activity.LanguageActivity;

public class SkipLanguageListener implements View.OnClickListener {
    public final LanguageActivity activity;
    public final Dialog dialog;
    
    public SkipLanguageListener(LanguageActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }
    
    @Override
    public void onClick(View v) {
        dialog.dismiss();
        // apply writes to disk asynchronously, but readers in this process see the value at once,
        // before the restart.
        activity.prefs2.preferences.edit().putBoolean("SKIP", true).apply();
        
        Intent intent = activity.getBaseContext().getPackageManager()
            .getLaunchIntentForPackage(activity.getBaseContext().getPackageName());
        // setFlags replaces all flags, so only the last call counts: the intent ends with NEW_TASK
        // and CLEAR_TASK, and the earlier CLEAR_TOP calls have no effect.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
        ActivityCompat.finishAffinity(activity);
    }
}
