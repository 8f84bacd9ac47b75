/*
 * Shows a long toast with a fixed message through the application context. Toasts need a thread
 * with a Looper, so it is run via runOnUiThread or a main-thread Handler.
 */
package app.ui;

import android.widget.Toast;

import com.almezo.livevideocall.Activity.Call_Agora_User_Activity;

public class ToastRunnable implements Runnable {
    public final Call_Agora_User_Activity activity;
    public final String message;
    
    public ToastRunnable(Call_Agora_User_Activity activity, String message) {
        this.activity = activity;
        this.message = message;
    }
    
    @Override
    public void run() {
        Toast.makeText(activity.getApplicationContext(), message, Toast.LENGTH_LONG).show();
    }
}
