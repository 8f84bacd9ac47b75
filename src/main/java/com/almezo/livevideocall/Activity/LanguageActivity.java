/*
 * Lists LANGUAGES in order, with the saved choice marked, or English when nothing is saved.
 * setLocale turns a language code into the default locale and applies it to this activity's
 * resources.
 */
package com.almezo.livevideocall.Activity;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.language.LanguageAdapter;
import app.ui.LaunchActivity;

import com.almezo.livevideochat.R;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * The language list; a choice sets the locale and asks to restart the app.
 */
public class LanguageActivity extends LaunchActivity {

    // in the order of LanguageRowClickListener's positions
    public static final List<String> LANGUAGES = Arrays.asList("English", "Hindi", "Punjabi", "Marathi", "Gujarati", "Telugu", "Tamil");

    public RecyclerView languageList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_language);
        findViewById(R.id.IV_Back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        String selected = prefs2.preferences.getString("LANGUAGE", "");
        languageList = findViewById(R.id.recyclerView);
        languageList.setLayoutManager(new LinearLayoutManager(this));
        // An empty saved value falls back to English, the first entry of LANGUAGES.
        languageList.setAdapter(new LanguageAdapter(LANGUAGES, selected.equals("") ? "English" : selected, this));
    }

    public void setLocale(String code) {
        // Changes the default locale and the resource configuration in place; views that are
        // already inflated keep their current text until they are created again.
        Locale locale = new Locale(code);
        Locale.setDefault(locale);
        Configuration config = getResources().getConfiguration();
        config.locale = locale;
        getResources().updateConfiguration(config, getResources().getDisplayMetrics());
    }
}
