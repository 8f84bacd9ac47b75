/*
 * Parses a call status reply and branches on its success field. "0" stores the dialog texts in
 * AgoraConfig and finishes the activity. Any other value stores the Agora app id, channel name and
 * token, and starts the engine once all three required permissions are granted. Failures are
 * ignored.
 */
package app.ui;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.almezo.livevideocall.Activity.Call_Agora_User_Activity;

import cz.msebera.android.httpclient.Header;

import app.config.AgoraConfig;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;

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
            JSONObject obj = new JSONObject(responseString);
            // success is compared as text, so a JSON number 0 also matches, because its toString
            // is "0".
            String successValue = obj.get("success").toString();
            AgoraConfig.successCode = successValue;
            
            if (successValue.equals("0")) {
                // LaunchActivity.showMessageDialog reads these fields for its title, message,
                // button text and button link.
                AgoraConfig.message = obj.get("Message").toString();
                AgoraConfig.buttonUrl = obj.get("BtnUrl").toString();
                AgoraConfig.title = obj.get("Title").toString();
                AgoraConfig.buttonTitle = obj.get("BtnTitle").toString();
                AgoraConfig.message = obj.get("Message").toString();
                activity.finish();
            } else {
                AgoraConfig.appId = obj.get("app_id").toString();
                // ID, is_requested and is_connected are read only to check that they exist. A
                // missing key throws JSONException and stops the rest of this branch, so
                // channel_name and token are not stored.
                obj.get("ID").toString();
                AgoraConfig.channelName = obj.get("channel_name").toString();
                obj.get("is_requested").toString();
                obj.get("is_connected").toString();
                AgoraConfig.token = obj.get("token").toString();
                
                // The permission checks run in order and short-circuit; if any permission is
                // missing, the engine is not started here.
                if (Call_Agora_User_Activity.checkOrRequestPermission(activity, Call_Agora_User_Activity.requiredPermissions[0], 22) &&
                    Call_Agora_User_Activity.checkOrRequestPermission(activity, Call_Agora_User_Activity.requiredPermissions[1], 22) &&
                    Call_Agora_User_Activity.checkOrRequestPermission(activity, Call_Agora_User_Activity.requiredPermissions[2], 22)) {
                    activity.startEngine();
                }
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    
    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
    }
}
