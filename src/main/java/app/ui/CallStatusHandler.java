package app.ui;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.almezo.livevideocall.Activity.Call_Agora_User_Activity;

import cz.msebera.android.httpclient.Header;

import app.config.AgoraConfig;

import java.io.UnsupportedEncodingException;

/**
 * Handles the call status reply. A success value of "0" stores the server's dialog texts and
 * finishes the activity. Any other value stores the app id, channel and token, then starts the
 * engine.
 */
public class CallStatusHandler extends AsyncHttpResponseHandler {
    public final Call_Agora_User_Activity activity;
    
    public CallStatusHandler(Call_Agora_User_Activity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        String responseString = "";
        try {
            responseString = new String(responseBody, "UTF-8");
            // lets the parser exception be caught below
            if (false) {
                throw (d.a.b_2) null;
            }
            d.a.c_2 obj = new d.a.c_2(responseString);
            String successValue = obj.a("success").toString();
            AgoraConfig.successCode = successValue;
            
            if (successValue.equals("0")) {
                AgoraConfig.message = obj.a("Message").toString();
                AgoraConfig.buttonUrl = obj.a("BtnUrl").toString();
                AgoraConfig.title = obj.a("Title").toString();
                AgoraConfig.buttonTitle = obj.a("BtnTitle").toString();
                AgoraConfig.message = obj.a("Message").toString();
                activity.finish();
            } else {
                AgoraConfig.appId = obj.a("app_id").toString();
                obj.a("ID").toString();
                AgoraConfig.channelName = obj.a("channel_name").toString();
                obj.a("is_requested").toString();
                obj.a("is_connected").toString();
                AgoraConfig.token = obj.a("token").toString();
                
                // The && chain stops at the first check that returns false. startEngine runs only
                // when all three checks return true.
                if (Call_Agora_User_Activity.checkOrRequestPermission(activity, Call_Agora_User_Activity.requiredPermissions[0], 22) &&
                    Call_Agora_User_Activity.checkOrRequestPermission(activity, Call_Agora_User_Activity.requiredPermissions[1], 22) &&
                    Call_Agora_User_Activity.checkOrRequestPermission(activity, Call_Agora_User_Activity.requiredPermissions[2], 22)) {
                    activity.startEngine();
                }
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (d.a.b_2 e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Failures are ignored, and AgoraConfig keeps its previous values.
     */
    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
    }
}
