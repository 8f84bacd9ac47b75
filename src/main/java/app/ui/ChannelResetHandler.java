/*
 * Clears the shared AgoraConfig.channelName when the server answers with a success status, so
 * later requests such as block send an empty channel. Failures leave the channel name unchanged.
 */
package app.ui;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.almezo.livevideocall.Activity.Call_Agora_User_Activity;

import cz.msebera.android.httpclient.Header;

import app.config.AgoraConfig;

public class ChannelResetHandler extends AsyncHttpResponseHandler {
    public final Call_Agora_User_Activity activity;
    
    public ChannelResetHandler(Call_Agora_User_Activity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        AgoraConfig.channelName = "";
    }
    
    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
    }
}
