/*
 * Makes linFlgMsg visible on click; HideReportListener and ReportSuccessListener hide it again.
 */
package app.ui;

import android.view.View;

import com.almezo.livevideocall.Activity.Call_Agora_User_Activity;

public class ShowReportListener implements View.OnClickListener {
    public final Call_Agora_User_Activity activity;
    
    public ShowReportListener(Call_Agora_User_Activity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v) {
        activity.linFlgMsg.setVisibility(View.VISIBLE);
    }
}
