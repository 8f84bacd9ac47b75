// Stand-in for Firebase Remote Config: serves the defaults from an XML resource, no network.
package com.google.firebase.remoteconfig;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.android.gms.tasks.Task;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class FirebaseRemoteConfig {

    private static FirebaseRemoteConfig instance;

    private final Context context;
    private final Map<String, String> defaults = new HashMap<>();
    private final Map<String, String> activated = new HashMap<>();

    private FirebaseRemoteConfig(Context context) {
        this.context = context;
    }

    // the instance of the application; the real one finds the application through FirebaseApp
    public static synchronized FirebaseRemoteConfig getInstance(Context context) {
        Context application = context.getApplicationContext();
        if (instance == null || instance.context != application) {
            instance = new FirebaseRemoteConfig(application);
        }
        return instance;
    }

    // reads the defaults: <defaultsMap><entry><key>k</key><value>v</value></entry>...</defaultsMap>
    public void setDefaults(int xmlResId) {
        XmlResourceParser parser = context.getResources().getXml(xmlResId);
        try {
            String tag = null;
            String key = null;
            String value = null;
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG) {
                    tag = parser.getName();
                    if ("entry".equals(tag)) {
                        key = null;
                        value = null;
                    }
                } else if (event == XmlPullParser.TEXT) {
                    if ("key".equals(tag)) {
                        key = parser.getText().trim();
                    } else if ("value".equals(tag)) {
                        value = parser.getText();
                    }
                } else if (event == XmlPullParser.END_TAG) {
                    if ("entry".equals(parser.getName()) && key != null) {
                        defaults.put(key, value == null ? "" : value);
                    }
                    tag = null;
                }
            }
        } catch (XmlPullParserException | IOException e) {
            Log.w("RemoteConfig", "Could not read the defaults", e);
        } finally {
            parser.close();
        }
    }

    // activates the defaults on the main thread, result true
    public Task<Boolean> fetchAndActivate() {
        final Task<Boolean> task = new Task<>();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                activated.putAll(defaults);
                // Completes the task with true on every call, even when an earlier call already
                // activated the same defaults; Firebase completes it with false when the fetched
                // values were already activated.
                task.setResult(Boolean.TRUE);
            }
        });
        return task;
    }

    // the activated value, "" if none
    public String getString(String key) {
        // Before fetchAndActivate has run, this gives "" for every key, even one that setDefaults
        // loaded; Firebase's getString instead falls back to the in-app default for a key with no
        // activated value.
        String value = activated.get(key);
        return value == null ? "" : value;
    }
}
