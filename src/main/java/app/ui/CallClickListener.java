/*
 * Forwards a click from whatever view it is attached to into onCallClicked, always passing btnCall
 * rather than the clicked view.
 */
package app.ui;

import android.view.View;

import com.almezo.livevideocall.Activity.Call_Agora_User_Activity;

public class CallClickListener implements View.OnClickListener {
    public final Call_Agora_User_Activity activity;
    
    public CallClickListener(Call_Agora_User_Activity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v) {
        activity.onCallClicked(activity.btnCall);
    }
}
