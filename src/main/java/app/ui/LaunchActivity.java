/*
 * Activity that provides shared helpers: a network check, a non-cancellable message dialog driven
 * by AgoraConfig texts, a rate screen counter and a locale switch from the saved LANGUAGE
 * preference. PERMISSIONS lists the runtime permissions the call flow checks by position. The
 * preference holders created in onCreate must exist before getRateScreenIndex or applyLanguage
 * runs, because both read them.
 */
package app.ui;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import app.ads.manager.AppConstants;
import app.ads.manager.PrefsHelper;
import app.ads.manager.BaseAdsActivity;
import app.config.AgoraConfig;
import app.config.PreferenceHolder;
import com.almezo.livevideochat.R;

import java.util.Locale;

/**
 * Launch screen built on BaseAdsActivity. It creates the preference holders in onCreate and picks
 * the window style from the status bar height.
 */
public class LaunchActivity
        extends BaseAdsActivity
{
    public static boolean isNetworkConnected(Activity activity)
    {
        ConnectivityManager cm = (ConnectivityManager)activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Returns false when there is no active network or when it is not yet connected.
        return cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isConnected();
    }
    /**
     * Back and outside touches are disabled, so the dialog closes only through btnok when no
     * button URL is set.
     */
    public void showMessageDialog(String message)
    {
        Log.e("Startact", "msddialog: ");
        final Dialog dialog = new Dialog(this);
        dialog.setCancelable(false);
        // It must be requested before setContentView.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(false);
        // Only the layout's own background shows.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.block_user_dialog);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        TextView TV_Title = dialog.findViewById(R.id.TV_Title);
        TextView btnok = dialog.findViewById(R.id.btnok);
        TextView txtMessage = dialog.findViewById(R.id.txtMessage);
        // The text finally shown comes from AgoraConfig.message when it is non-empty, otherwise
        // from a fixed fallback; either way it replaces this value.
        txtMessage.setText(message);
        if ((AgoraConfig.title != null) && (!AgoraConfig.title.equals(""))) {
            TV_Title.setText(AgoraConfig.title);
        } else {
            TV_Title.setText("Note");
        }
        if ((AgoraConfig.message != null) && (!AgoraConfig.message.equals(""))) {
            txtMessage.setText(AgoraConfig.message);
        } else {
            txtMessage.setText("Something Went Wrong");
        }
        if ((AgoraConfig.buttonTitle != null) && (!AgoraConfig.buttonTitle.equals(""))) {
            btnok.setText(AgoraConfig.buttonTitle);
        } else {
            btnok.setText("ok");
        }
        btnok.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View view)
            {
                // With a button URL the viewer is launched and the dialog stays open; without one
                // the button only closes it.
                if ((AgoraConfig.buttonUrl != null) && (!AgoraConfig.buttonUrl.equals(""))) {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(AgoraConfig.buttonUrl));
                    startActivity(intent);
                }
                else
                {
                    dialog.dismiss();
                }
            }
        });
        dialog.show();
    }
    public PreferenceHolder prefs2;
    public PrefsHelper appPrefs;

    /**
     * KEY_RATE_SCREEN holds the interval, and -1 (unset) or 0 disables the counter and returns -1.
     * Otherwise the count is incremented and wraps to 0 on reaching the interval. For example,
     * with interval 3 and sessionCount 1, 2 is returned, and the next call reaches 3 >= 3 and
     * returns 0.
     */
    public int getRateScreenIndex()
    {
        int used = AppConstants.sessionCount;
        int enabled = this.appPrefs.preferences.getInt(AppConstants.KEY_RATE_SCREEN, -1);
        if ((enabled != -1) && (enabled != 0))
        {
            used++;
            if (used >= enabled) {
                used = 0;
                AppConstants.sessionCount = 0;
            } else {
                AppConstants.sessionCount = used;
            }
            return AppConstants.sessionCount;
        }
        return -1;
    }
    /**
     * Maps the saved LANGUAGE name to a locale code, with English for an empty or unknown name.
     * The locale is applied both as the JVM default and to the base context's resources.
     */
    public void applyLanguage()
    {
        String languageToLoad = "en";
        String languagevalue;
        // This call dereferences prefs2, so onCreate must have set it before applyLanguage runs.
        prefs2.preferences.getString("LANGUAGE", "");
        if ((prefs2 != null) && (!prefs2.preferences.getString("LANGUAGE", "").equals(""))) {
            languagevalue = prefs2.preferences.getString("LANGUAGE", "");
        } else {
            languagevalue = "English";
        }
        if (!languagevalue.equals("English")) {
            if (languagevalue.equals("Hindi")) {
                languageToLoad = "hi";
            } else if (languagevalue.equals("Punjabi")) {
                languageToLoad = "pa";
            } else if (languagevalue.equals("Marathi")) {
                languageToLoad = "mr";
            } else if (languagevalue.equals("Gujarati")) {
                languageToLoad = "gu";
            } else if (languagevalue.equals("Telugu")) {
                languageToLoad = "te";
            } else if (languagevalue.equals("Tamil")) {
                languageToLoad = "ta";
            } else {
                languageToLoad = "en";
            }
        }
        // For example, a saved "Gujarati" gives new Locale("gu").
        Locale locale = new Locale(languageToLoad);
        Locale.setDefault(locale);
        Configuration config = getBaseContext().getResources().getConfiguration();
        config.locale = locale;
        // Only resources loaded after this call use the new locale; views already inflated keep
        // their text.
        getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
    }
    /**
     * Callers read this array by index, so the order matters: 0 is audio and 1 is camera.
     */
    public static final String[] PERMISSIONS = { Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE };
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        prefs2 = new PreferenceHolder(this);
        appPrefs = new PrefsHelper(this);
        int statusBarHeight = -1;
        // getIdentifier returns 0 when the platform has no such resource.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0)
        {
            statusBarHeight = getResources().getDimensionPixelSize(resourceId);
        }else
        {
            statusBarHeight = 0;
        }
        DisplayMetrics dm = Resources.getSystem().getDisplayMetrics();
        int densityDpi = dm.densityDpi;
        // status bar taller than 24dp
        if (statusBarHeight > Math.round(densityDpi / 160.0F * 24.0F)) {
            setTheme(R.style.AppTheme_NoActionBar);
        } else {
            // Used when the status bar is 24dp or shorter, or missing.
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }
}
