/*
 * Hides the linFlgMsg panel on click; ShowReportListener makes the same panel visible again.
 */
package app.ui;

import android.view.View;

import com.almezo.livevideocall.Activity.Call_Agora_User_Activity;

public class HideReportListener implements View.OnClickListener {
    public final Call_Agora_User_Activity activity;
    
    public HideReportListener(Call_Agora_User_Activity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v) {
        activity.linFlgMsg.setVisibility(View.GONE);
    }
}
