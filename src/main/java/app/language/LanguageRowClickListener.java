package app.language;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import app.ui.SkipLanguageListener;

import com.almezo.livevideocall.Activity.LanguageActivity;
import com.almezo.livevideochat.R;

// click listener for a language row
public class LanguageRowClickListener implements View.OnClickListener {

    // initialize data members
    public final LanguageAdapter adapter;
    public final int position;

    // constructor
    public LanguageRowClickListener(LanguageAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    // onclick event
    @Override
    public void onClick(View v) {

        // get the selected language
        adapter.selectedLanguage = adapter.languages.get(position);

        // refresh the list
        adapter.notifyDataSetChanged();

        // save in preferences
        adapter.prefs.preferences.edit().putString("LANGUAGE", adapter.selectedLanguage).apply();

        // get the activity
        LanguageActivity activity = (LanguageActivity) adapter.activity;

        // set selected language locale
        if (position == 0) {
            activity.setLocale("en");
        } else if (position == 1) {
            activity.setLocale("hi");
        } else if (position == 2) {
            activity.setLocale("pa");
        } else if (position == 3) {
            activity.setLocale("mr");
        } else if (position == 4) {
            activity.setLocale("gu");
        } else if (position == 5) {
            activity.setLocale("te");
        } else if (position == 6) {
            activity.setLocale("ta");
        }

        // show alert dialog to restart the app
        Dialog dialog = new Dialog(activity);
        dialog.setContentView(R.layout.restart_app_dialog);

        // confirm button
        TextView registerButton = dialog.findViewById(R.id.btnRestartApp);
        registerButton.setOnClickListener(new SkipLanguageListener(activity, dialog));

        dialog.setCancelable(false);
        dialog.show();
    }
}
