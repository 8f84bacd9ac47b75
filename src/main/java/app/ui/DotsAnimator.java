/*
 * Self-rescheduling runnable that cycles txtDot through one, two and three dots on the given
 * Handler. It advances one step every 2 seconds.
 */
package app.ui;

import android.os.Handler;

import com.almezo.livevideocall.Activity.Call_Agora_User_Activity;

public class DotsAnimator implements Runnable {
    public final Call_Agora_User_Activity activity;
    public final Handler handler;
    public int dotCount;
    
    public DotsAnimator(Call_Agora_User_Activity activity, Handler handler) {
        this.activity = activity;
        this.handler = handler;
        this.dotCount = 0;
    }
    
    @Override
    public void run() {
        dotCount++;
        if (dotCount == 1) activity.txtDot.setText(".");
        else if (dotCount == 2) activity.txtDot.setText("..");
        else if (dotCount == 3) activity.txtDot.setText("...");
        // Resetting after three keeps the count within 1..3, so the next run goes from 0 to 1 and
        // shows a single dot again. Re-posting itself keeps the loop going until it is removed
        // from the handler.
        if (dotCount == 3) dotCount = 0;
        handler.postDelayed(this, 2000);
    }
}
