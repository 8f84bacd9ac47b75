/*
 * Runs when the Boolean task it is registered on completes. On success it copies two remote config
 * strings onto the MainActivity and unpacks them into the static ServerConfig fields. It then
 * records the device's Android ID and either registers the call receiver and applies the ad
 * setting, or releases the blocked UI. Each packed value is read by keeping only its odd-indexed
 * characters and Base64-decoding the result. On failure, or when either of the first two
 * permissions is missing, it dismisses the progress dialog if shown and clears FLAG_NOT_TOUCHABLE
 * so the window takes touches again.
 */
package app.ui;

import android.content.IntentFilter;
import android.provider.Settings;
import android.util.Base64;
import android.view.WindowManager;
import android.widget.Toast;

import app.ads.manager.AdsManager;
import app.ads.manager.AppConstants;
import com.chat.app.config.ServerConfig;

import com.almezo.livevideocall.Activity.MainActivity;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import java.io.UnsupportedEncodingException;

public class AdminConfigListener implements OnCompleteListener<Boolean> {
    public final MainActivity activity;
    public final FirebaseRemoteConfig remoteConfig;
    
    public AdminConfigListener(MainActivity activity, FirebaseRemoteConfig remoteConfig) {
        this.activity = activity;
        this.remoteConfig = remoteConfig;
    }
    
    @Override
    public void onComplete(Task<Boolean> task) {
        if (task.isSuccessful()) {
            // The activity fields keep the raw packed form, and the loops below read them back
            // from the activity.
            activity.adminWebPath = remoteConfig.getString("admin_main_web_path");
            activity.adminLibPath = remoteConfig.getString("admin_main_lib_path");
            
            // each part holds a Base64 string in its odd-indexed characters
            String[] parts = activity.adminWebPath.split("&");
            for (int i = 0; i < parts.length; i++) {
                String encoded = "";
                for (int k = 0; k < parts[i].length(); k++) {
                    // For a part "xAyBzC", indices 1, 3 and 5 are kept, giving "ABC", which is
                    // then Base64-decoded.
                    if (k % 2 != 0) {
                        encoded = encoded + parts[i].charAt(k);
                    }
                }
                // This decode uses the platform default charset, while the lib path below is
                // decoded as UTF-8. Base64.decode throws IllegalArgumentException on malformed
                // input, and nothing here catches it.
                String decoded = new String(Base64.decode(encoded, Base64.DEFAULT));
                // Only the first three '&'-separated parts are stored. Further parts are decoded
                // and dropped, and with fewer parts the remaining ServerConfig fields keep their
                // earlier values.
                if (i == 0) {
                    ServerConfig.webPath = decoded;
                } else if (i == 1) {
                    ServerConfig.libPath = decoded;
                } else if (i == 2) {
                    ServerConfig.extraPath = decoded;
                }
            }
            
            String libPath = activity.adminLibPath;
            String encodedLib = "";
            // Same odd-index extraction, applied to the whole lib path without splitting on '&'.
            for (int k = 0; k < libPath.length(); k++) {
                if (k % 2 != 0) {
                    encodedLib = encodedLib + libPath.charAt(k);
                }
            }
            
            String originalString = "";
            byte[] data = Base64.decode(encodedLib, Base64.DEFAULT);
            try {
                // UTF-8 is a standard charset, so in practice the catch never leaves baseUrl
                // empty.
                originalString = new String(data, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            ServerConfig.baseUrl = originalString;
            
            // This ID is later sent as unique_id in block requests.
            ServerConfig.deviceId = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
            
            // The checks short-circuit, so the second permission is checked only if the first
            // passes. Both use request code 22, and index 0 and 1 are RECORD_AUDIO and CAMERA.
            if (MainActivity.checkOrRequestPermission(activity, LaunchActivity.PERMISSIONS[0], 22) &&
                MainActivity.checkOrRequestPermission(activity, LaunchActivity.PERMISSIONS[1], 22)) {
                // pendingScreen must be set first because the IntentFilter is built from it. The
                // receiver gets only broadcasts with exactly this action.
                app.config.AppConstants.pendingScreen = "Webrtc&AgoraActivity";
                activity.registerReceiver(activity.callReceiver, new IntentFilter(app.config.AppConstants.pendingScreen));
                
                // A stored KEY_ADS_ON_CALL of 0, or no stored value, closes ads; any other value
                // shows them.
                if (activity.appPrefs.preferences.getInt(AppConstants.KEY_ADS_ON_CALL, 0) == 0) {
                    AdsManager.closeAds(activity);
                } else {
                    AdsManager.showAds(activity);
                }
            } else {
                if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
                    activity.progressDialog.dismiss();
                }
                activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            }
        } else {
            if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
                activity.progressDialog.dismiss();
            }
            Toast.makeText(activity, "oops, something went wrong, please try later",
                Toast.LENGTH_LONG).show();
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        }
    }
}
