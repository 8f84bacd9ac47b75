/*
 * Collects a birth date in three fields for day, month and year, filled in from saved preferences,
 * and moves focus forward as each field fills or the keyboard's Next key is pressed.
 * submitBirthdate rejects empty fields, impossible dates and future dates, then saves the three
 * strings as typed. After saving, the screen either goes back or sets pendingScreen, shows an ad
 * and waits for a broadcast with that action, which opens the gender screen. The window stays
 * untouchable from saving until onResume.
 */
package com.almezo.livevideocall.Activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import app.ads.manager.AdsManager;
import app.config.AppConstants;
import app.ui.LaunchActivity;

import com.almezo.livevideochat.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class Enter_BirthdateActivity extends LaunchActivity {

    public static Enter_BirthdateActivity instance;
    public EditText dateInput, yearInput, monthInput;
    public ImageView btnNext, btnBack;

    /**
     * It unregisters itself first, so one registration opens the gender screen at most once, and
     * any non-null intent is enough to open it.
     */
    public BroadcastReceiver genderReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            unregisterReceiver(genderReceiver);
                if (intent != null) {
                    // The result is not used; the gender screen opens either way
                    AppConstants.pendingScreen.equals("Select_GenderActivity");
                    Intent intent1 = new Intent(Enter_BirthdateActivity.this, Select_GenderActivity.class);
                    startActivity(intent1);
                    // Cleared after starting the next screen so a later check does not see this
                    // step's value.
                    AppConstants.pendingScreen = "";
                }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enter_birthdate);

        AdsManager.showNativeAds(Enter_BirthdateActivity.this);

        dateInput = findViewById(R.id.ET_Date);
        monthInput = findViewById(R.id.ET_Month);
        yearInput = findViewById(R.id.ET_Year);
        btnNext = findViewById(R.id.IV_Next);
        // Makes the keyboard's action key report IME_ACTION_NEXT, which the editor listeners below
        // act on.
        dateInput.setImeOptions(EditorInfo.IME_ACTION_NEXT);
        monthInput.setImeOptions(EditorInfo.IME_ACTION_NEXT);
        yearInput.setImeOptions(EditorInfo.IME_ACTION_NEXT);
        btnBack = findViewById(R.id.IV_Back);
        // Filling in is skipped entirely when prefs2 is null. Each restored value puts the cursor
        // at the end of its field.
        if (prefs2 != null) {
            if (!prefs2.preferences.getString("userBirthdate", "").equals("")) {
                dateInput.setText(prefs2.preferences.getString("userBirthdate", ""));
                dateInput.setSelection(prefs2.preferences.getString("userBirthdate", "").length());
            }
            if (!prefs2.preferences.getString("userBirthMonth", "").equals("")) {
                monthInput.setText(prefs2.preferences.getString("userBirthMonth", ""));
                monthInput.setSelection(prefs2.preferences.getString("userBirthMonth", "").length());
            }
            if (!prefs2.preferences.getString("userBirthYear", "").equals("")) {
                yearInput.setText(prefs2.preferences.getString("userBirthYear", ""));
                yearInput.setSelection(prefs2.preferences.getString("userBirthYear", "").length());
            }
        }
        instance=Enter_BirthdateActivity.this;

        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // The watchers are added after the saved values are filled in, so restoring them does not
        // move focus.
        dateInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Moves on once the day has two or more characters. A one-digit day such as "5"
                // stays in place until the user presses Next.
                if (s != null && s.toString().length() >= 2) {
                    monthInput.requestFocus();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }

        });

        monthInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s != null && s.toString().length() >= 2) {
                    yearInput.requestFocus();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }

        });

        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitBirthdate();
            }
        });

        // Returning true consumes every editor action, not only Next.
        dateInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_NEXT) {
                    monthInput.requestFocus();
                }
                return true;
            }
        });
        monthInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_NEXT) {
                    yearInput.requestFocus();
                }
                return true;
            }
        });
        yearInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_NEXT) {
                    // The year field's Next key submits the form just as the next button does.
                    submitBirthdate();
                }
                return true;
            }
        });

    }

    public void submitBirthdate() {

        String dateText = dateInput.getText().toString();
        String monthText = monthInput.getText().toString();
        String yearText = yearInput.getText().toString();

        // The fields are checked in the order day, month, year, and only the first empty one is
        // reported.
        if (dateText.equals("")) {
            Toast.makeText(this, getResources().getString(R.string.Please_Enter_Date), Toast.LENGTH_LONG).show();
        } else if (monthText.equals("")) {
            Toast.makeText(this, getResources().getString(R.string.Please_Enter_Month), Toast.LENGTH_LONG).show();
        } else if (yearText.equals("")) {
            Toast.makeText(this, getResources().getString(R.string.Please_Enter_Year), Toast.LENGTH_LONG).show();
        } else {
            // The year is parsed to an int before it goes into the date string, but the typed
            // yearText is what gets saved.
            int year = Integer.parseInt(yearText);
            String dateString = dateText + "/" + monthText + "/" + year;
            int isValid = 1;    // To check if the date is valid or not
            try {
                // Strict parsing: out-of-range parts, such as day 32, month 13 or 31/04/2000, fail
                // instead of rolling over into the next month or year.
                SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
                sdf.setLenient(false);
                Date javaDate = sdf.parse(dateString);
                long milliseconds = javaDate.getTime();

                // A birth date is valid only if its midnight, in the default time zone, is already
                // past. Today's date passes; tomorrow's fails.
                if (System.currentTimeMillis() > milliseconds) {
                    // Rejects day 31 when the month is written as 4, 6, 9 or 11, or as 04, 06 or
                    // 09.
                    if (dateText.equals("31") && (monthText.equals("4") || monthText.equals("6") ||
                      monthText.equals("9") || monthText.equals("11") ||
                      monthText.equals("04")||monthText.equals("06")||monthText.equals("09"))) {
                        isValid = 0;
                    }
                    if (monthText.equals("2") || monthText.equals("02")) {
                        // Here any year divisible by 4 allows 29 February. The strict parse above
                        // applies the full calendar rule, so 29/02/1900 has already failed there.
                        if (year % 4 == 0) {
                            if (dateText.equals("30") || dateText.equals("31")) {
                                isValid = 0;
                            }
                        } else {
                            if (dateText.equals("29") || dateText.equals("30") || dateText.equals("31")) {
                                isValid = 0;
                            }
                        }
                    }
                } else {
                    isValid = 0;
                }
            } catch (ParseException e) {
                e.printStackTrace();
                isValid = 0;
            }
            // On an invalid date it shows a toast and saves nothing.
            if (isValid == 0) {
                Toast.makeText(getApplicationContext(), "Invalid Birthday!", Toast.LENGTH_SHORT).show();
            } else {

                // Stops further taps until onResume clears the flag, so a second tap cannot submit
                // twice.
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                prefs2.preferences.edit().putString("userBirthdate", dateText).apply();
                prefs2.preferences.edit().putString("userBirthMonth", monthText).apply();
                prefs2.preferences.edit().putString("userBirthYear", yearText).apply();
                    // When SettingActivity.instance is set, the screen just goes back and
                    // skips the gender step.
                    if (SettingActivity.instance != null) onBackPressed();
                    else {

                        // pendingScreen doubles as the broadcast action, and the receiver is
                        // registered before the ad is shown so the broadcast cannot arrive
                        // unheard.
                        AppConstants.pendingScreen = "Select_GenderActivity";
                        Enter_BirthdateActivity.this.registerReceiver(genderReceiver, new IntentFilter(AppConstants.pendingScreen));
                        AdsManager.showAds(Enter_BirthdateActivity.this);
                    }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clears the untouchable flag that submitBirthdate sets when returning to this screen.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
    }

}
