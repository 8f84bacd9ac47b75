/*
 * Shows a confirm dialog for permanently blocking the user on the call screen. On Yes it posts a
 * block request for the current device and channel, and CallRequestHandler handles the reply. No
 * only closes the dialog.
 */
package app.ui;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.almezo.livevideocall.Activity.Call_Agora_User_Activity;
import com.almezo.livevideochat.R;

import app.config.AgoraConfig;
import com.chat.app.config.ServerConfig;

public class BlockUserListener implements View.OnClickListener {
    public final Call_Agora_User_Activity activity;
    
    public BlockUserListener(Call_Agora_User_Activity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View view) {
        final Dialog dialog = new Dialog(activity);
        dialog.setContentView(R.layout.permanent_block_user_dialog);
        // A transparent window background lets only the layout's own shape show.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
        TextView TV_Yes = dialog.findViewById(R.id.TV_Yes);
        TextView TV_No = dialog.findViewById(R.id.TV_No);
        
        TV_Yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AsyncHttpClient client = new AsyncHttpClient();
                RequestParams params = new RequestParams();
                params.put("method", "block");
                // deviceId and baseUrl are the static values set by AdminConfigListener after a
                // successful remote config fetch.
                params.put("unique_id", ServerConfig.deviceId);
                params.put("channel", AgoraConfig.channelName);
                params.put("reason", "");
                // The method goes both in the query string and as a form parameter. The dialog
                // closes as soon as the request is queued, without waiting for the reply.
                client.post(ServerConfig.baseUrl + "?method=block", params, new CallRequestHandler(activity));
                if (dialog != null) dialog.dismiss();
            }
        });
        
        TV_No.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null) dialog.dismiss();
            }
        });
    }
}
