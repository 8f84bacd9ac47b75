/*
 * Reports the current channel with the text of txtLanguage as the reason. The text is stored in
 * lastMessage first, so the activity keeps the last reason sent.
 */
package app.ui;

import android.view.View;

import com.almezo.livevideocall.Activity.Call_Agora_User_Activity;

public class SubmitTextThreeListener implements View.OnClickListener {
    public final Call_Agora_User_Activity activity;
    
    public SubmitTextThreeListener(Call_Agora_User_Activity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v) {
        activity.lastMessage = activity.txtLanguage.getText().toString();
        activity.reportChannel(activity.lastMessage);
    }
}
