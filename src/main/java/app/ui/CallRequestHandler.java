/*
 * Handles server replies such as the block request posted by BlockUserListener. On success it
 * reads Message into AgoraConfig.message, toasts it and runs the call button handler again. On
 * failure it only logs the status code.
 */
package app.ui;

import android.util.Log;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.almezo.livevideocall.Activity.Call_Agora_User_Activity;

import cz.msebera.android.httpclient.Header;

import app.config.AgoraConfig;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;

public class CallRequestHandler extends AsyncHttpResponseHandler {
    public final Call_Agora_User_Activity activity;
    
    public CallRequestHandler(Call_Agora_User_Activity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        Log.e("onFailure", "postgetdataFailurecode" + statusCode);
    }
    
    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        String responseString = "";
        try {
            responseString = new String(responseBody, "UTF-8");
            // A body that is not JSON or lacks Message throws JSONException. That exception is
            // caught below, so no toast is shown and onCallClicked is not called.
            JSONObject obj = new JSONObject(responseString);
            AgoraConfig.message = obj.get("Message").toString();
            Toast.makeText(activity, "" + AgoraConfig.message, Toast.LENGTH_LONG).show();
            activity.onCallClicked(activity.btnCall);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
