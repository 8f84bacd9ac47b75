/*
 * Starts PrivacyActivity on click with an explicit intent that has no extras or flags, so the name
 * screen stays on the back stack beneath it.
 */
package app.ui;

import android.content.Intent;
import android.view.View;

import com.almezo.livevideocall.Activity.Enter_NameActivity;
import com.almezo.livevideocall.Activity.PrivacyActivity;

public class OpenPrivacyListener implements View.OnClickListener {
    public final Enter_NameActivity activity;
    
    public OpenPrivacyListener(Enter_NameActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v) {
        Intent in = new Intent(activity, PrivacyActivity.class);
        activity.startActivity(in);
    }
}
