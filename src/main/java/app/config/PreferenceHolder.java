/*
 * Holds the default shared preferences for the activity it is given, fetched once when the holder
 * is built and exposed through a public field.
 */
package app.config;

import android.app.Activity;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class PreferenceHolder {
    public SharedPreferences preferences;

    public PreferenceHolder(Activity activity) {
        this.preferences = PreferenceManager.getDefaultSharedPreferences(activity);
    }
}
