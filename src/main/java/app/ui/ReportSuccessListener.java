/*
 * On click, shows a short confirmation toast and hides linFlgMsg; it makes no network call itself.
 */
package app.ui;

import android.view.View;
import android.widget.Toast;

import com.almezo.livevideocall.Activity.Call_Agora_User_Activity;

public class ReportSuccessListener implements View.OnClickListener {
    public final Call_Agora_User_Activity activity;
    
    public ReportSuccessListener(Call_Agora_User_Activity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v) {
        Toast.makeText(activity, "User Reported Successfully.", Toast.LENGTH_SHORT).show();
        activity.linFlgMsg.setVisibility(View.GONE);
    }
}
