/*
 * Reports the current channel with the text of txtInappropriate as the reason. The text is stored
 * in lastMessage first, so the activity keeps the last reason sent.
 */
package app.ui;

import android.view.View;

import com.almezo.livevideocall.Activity.Call_Agora_User_Activity;

public class SubmitTextOneListener implements View.OnClickListener {
    public final Call_Agora_User_Activity activity;
    
    public SubmitTextOneListener(Call_Agora_User_Activity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v) {
        activity.lastMessage = activity.txtInappropriate.getText().toString();
        activity.reportChannel(activity.lastMessage);
    }
}
