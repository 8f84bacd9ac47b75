/*
 * Settings screen that shows the stored profile (photo, name, gender, age) and routes each row tap
 * to an action. Profile values are re-read from prefs2 in onResume, so edits made on other screens
 * show when the user comes back. The photo is replaced through a chooser of camera and gallery
 * intents started in onClick; onActivityResult stores the resulting URI under "Profile" and loads
 * it with Glide. The name, gender, age, about, language and privacy rows set
 * AppConstants.pendingScreen, register navigationReceiver for that action, show an ad and block
 * touches. The receiver then opens the matching screen, and onResume lifts the touch block.
 */
package com.almezo.livevideocall.Activity;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.bumptech.glide.Glide;
import app.ads.manager.AdsManager;
import app.config.AppConstants;
import app.ui.LaunchActivity;

import com.almezo.livevideochat.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class SettingActivity extends LaunchActivity implements View.OnClickListener {
    public ImageView backButton, editProfileButton, userImage;
    public LinearLayout nameLayout, genderLayout, ageLayout, shareLayout, rateLayout, feedbackLayout, aboutLayout, languageLayout, privacyLayout, trendingLayout;
    public TextView nameText, genderText, ageText;
    /**
     * Ties the chooser started from the edit-profile button to the result handled in
     * onActivityResult; other request codes are ignored there.
     */
    private static final int PICK_IMAGE_GALLERY_REQUEST_CODE = 2544;
    /**
     * Static handle to the live screen, set in onCreate and cleared in onDestroy so it does not
     * keep pointing at a destroyed activity.
     */
    public static SettingActivity instance;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        AdsManager.showNativeAds(this);
        instance = this;
        initUI();
        // Must run after initUI, because the listeners are attached to the views that initUI looks
        // up.
        initClick();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        instance = null;
    }

    private void initUI() {
        backButton = findViewById(R.id.IV_Back);
        userImage = findViewById(R.id.IV_UserImage);
        editProfileButton = findViewById(R.id.IV_EditProfile);
        nameLayout = findViewById(R.id.LL_Name);
        genderLayout = findViewById(R.id.LL_Gender);
        ageLayout = findViewById(R.id.LL_Age);
        shareLayout = findViewById(R.id.LL_Share);
        rateLayout = findViewById(R.id.LL_Rate);
        feedbackLayout = findViewById(R.id.LL_Feedback);
        aboutLayout = findViewById(R.id.LL_About);
        ageText = findViewById(R.id.TV_Age);
        genderText = findViewById(R.id.TV_Gender);
        nameText = findViewById(R.id.TV_Name);
        languageLayout = findViewById(R.id.LL_Language);
        privacyLayout = findViewById(R.id.LL_Privacy);
        trendingLayout = findViewById(R.id.LL_Trending);

    }

    /**
     * Every one of the twelve views sends its taps to onClick, which tells them apart by view id.
     */
    private void initClick() {
        backButton.setOnClickListener(this);
        editProfileButton.setOnClickListener(this);
        nameLayout.setOnClickListener(this);
        genderLayout.setOnClickListener(this);
        ageLayout.setOnClickListener(this);
        shareLayout.setOnClickListener(this);
        rateLayout.setOnClickListener(this);
        feedbackLayout.setOnClickListener(this);
        aboutLayout.setOnClickListener(this);
        languageLayout.setOnClickListener(this);
        privacyLayout.setOnClickListener(this);
        trendingLayout.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // When prefs2 is null the whole refresh is skipped, but the touch block below is still
        // cleared.
        if (prefs2 != null) {
            // "Profile" holds the URI string written by onActivityResult; an empty value means no
            // photo was chosen, so the layout's default image stays.
            if (!prefs2.preferences.getString("Profile", "").equals("")) {
                final Uri customImageUri = Uri.parse(prefs2.preferences.getString("Profile", ""));
                Glide.with(this)
                        .load(customImageUri)
                        .circleCrop()
                        .into(userImage);
            }
            if (!prefs2.preferences.getString("userName", "").equals("")) {
                nameText.setText(prefs2.preferences.getString("userName", ""));
            }
            // Only the exact values "Female" and "Male" change the label, each to its localized
            // string; any other stored value leaves the view's current text.
            if (!prefs2.preferences.getString("Gender", "").equals("")) {
                if (prefs2.preferences.getString("Gender", "").equals("Female")) {
                    genderText.setText(getResources().getString(R.string.Female));
                }
            }
            if (!prefs2.preferences.getString("Gender", "").equals("")) {
                if (prefs2.preferences.getString("Gender", "").equals("Male")) {
                    genderText.setText(getResources().getString(R.string.Male));
                }
            }
            // A missing birth part defaults to 0. A stored part must be plain digits, since
            // Integer.parseInt throws NumberFormatException on anything else.
            int dd = (!prefs2.preferences.getString("userBirthdate", "").equals("")) ? Integer.parseInt(prefs2.preferences.getString("userBirthdate", "")) : 0;
            int mm = (!prefs2.preferences.getString("userBirthMonth", "").equals("")) ? Integer.parseInt(prefs2.preferences.getString("userBirthMonth", "")) : 0;
            int yyyy = (!prefs2.preferences.getString("userBirthYear", "").equals("")) ? Integer.parseInt(prefs2.preferences.getString("userBirthYear", "")) : 0;

            // Age in whole years, one less if this year's birthday hasn't come yet; shown only
            // once a birth year is stored
            Calendar birthDate = Calendar.getInstance();
            Calendar today = Calendar.getInstance();
            // The month is stored as typed (1-12) and Calendar months count from 0. For example,
            // mm 6 is June.
            birthDate.set(yyyy, mm - 1, dd);
            int age = today.get(Calendar.YEAR) - birthDate.get(Calendar.YEAR);
            // Born 15 June 2000, today 10 March 2024: 2024 - 2000 = 24, and March before June gives
            // 23. Month and day are compared, as the day of the year shifts in leap years.
            if (today.get(Calendar.MONTH) < birthDate.get(Calendar.MONTH) || (today.get(Calendar.MONTH) == birthDate.get(Calendar.MONTH)
                    && today.get(Calendar.DAY_OF_MONTH) < birthDate.get(Calendar.DAY_OF_MONTH))) {
                age--;
            }
            // A year of 0 means no birthdate was saved, so the age text is left untouched. With
            // the default lenient Calendar, a stored day or month of 0 rolls back into the
            // previous month or year instead of failing.
            if (yyyy != 0) ageText.setText(new Integer(age).toString());
        }
        // Clears the block that onClick adds before an ad, so the screen takes taps again once it
        // is back in front.
        this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
    }

    /**
     * Fixed file in the external cache that camera apps write into through EXTRA_OUTPUT, as a
     * content URI of the app's file provider. Returns null when getExternalCacheDir has no
     * directory.
     */
    public static Uri getPickImageUri(Context context) {
        Uri outputFileUri = null;
        File getImage = context.getExternalCacheDir();
        if (getImage != null) {
            // The authority is the package name plus ".fileprovider" and must match a provider
            // declared for the app; FileProvider throws IllegalArgumentException if the cache path
            // is not covered by that provider's paths.
            outputFileUri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", new File(getImage.getPath(), "pickImageResult.jpeg"));
        }
        return outputFileUri;
    }

    /**
     * Builds a list holding one ACTION_PICK intent for images from external media storage; onClick
     * appends it after the camera intents.
     */
    public static List getPickIntents(PackageManager packageManager) {
        List<Intent> allIntents = new ArrayList<>();
        Intent galleryIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        galleryIntent.setType("image/*");
        allIntents.add(new Intent(galleryIntent));
        return allIntents;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for the chooser's request code is handled; a cancelled pick
        // leaves the stored photo and the view unchanged.
        if (resultCode == RESULT_OK && resultCode == RESULT_OK && requestCode == PICK_IMAGE_GALLERY_REQUEST_CODE) {
            Uri imageUri = null;
            // Starts as true so that a result with no data URI is treated as a camera capture,
            // whose image sits in the cached file named in EXTRA_OUTPUT.
            boolean isCamera = true;

            if (data != null && data.getData() != null) {
                String action = data.getAction();
                // A result carrying a data URI counts as a camera shot only if its action is
                // ACTION_IMAGE_CAPTURE; any other action is handled as a picked image.
                isCamera = action != null && action.equals(MediaStore.ACTION_IMAGE_CAPTURE);
            }

            if (!isCamera && data.getData() != null) {
                imageUri = data.getData();
                // The picker's read grant ends with this screen, so a copy in app storage is kept,
                // named after the photo so that a new choice doesn't show a cached older one.
                File copy = new File(getFilesDir(), "profile" + imageUri.hashCode() + ".jpeg");
                // Try-with-resources closes both streams. If copying throws an IOException,
                // imageUri keeps the picker's URI, and that is what gets stored.
                try (InputStream in = getContentResolver().openInputStream(imageUri); OutputStream out = new FileOutputStream(copy)) {
                    byte[] buffer = new byte[8192];
                    // Copies in 8 KB chunks until read returns -1 at the end of the stream; a
                    // 20,000-byte image is written as 8192, 8192 and 3616 bytes.
                    for (int read; (read = in.read(buffer)) > 0; ) {
                        out.write(buffer, 0, read);
                    }
                    // Points at the private copy only after the whole stream is copied, so a
                    // partial copy is never stored.
                    imageUri = Uri.fromFile(copy);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else {
                // Camera path: the same fixed cache file each time, rebuilt with getPickImageUri.
                imageUri = getPickImageUri(this);
            }
            if (prefs2 != null) {
                // The URI string is what onResume parses and loads on later visits.
                prefs2.preferences.edit().putString("Profile", imageUri.toString()).apply();
            }
            Glide.with(this)
                    .load(imageUri)
                    .circleCrop()
                    .into(userImage);
        }
    }

    @Override
    public void onClick(View v) {
        // Ids not listed below fall through the switch and do nothing.
        switch (v.getId()) {
            case R.id.IV_Back:
                onBackPressed();
                break;
            case R.id.IV_EditProfile:
                {
                    List<Intent> allIntents = new ArrayList<>();
                    PackageManager packageManager = this.getPackageManager();
                    // Stays true below API 23, where permissions are granted at install time.
                    boolean permissionGranted = true;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        String packageName = this.getPackageName();
                        boolean cameraDeclared = false;
                        try {
                            // Reads the permissions the app's manifest requests. Android refuses
                            // ACTION_IMAGE_CAPTURE from an app that declares CAMERA without
                            // holding it, so the check only matters when CAMERA is declared.
                            PackageInfo packageInfo = getPackageManager().getPackageInfo(packageName, PackageManager.GET_PERMISSIONS);
                            String[] permissions = packageInfo.requestedPermissions;

                            if (permissions != null && permissions.length > 0) {
                                String permissionExact = Manifest.permission.CAMERA;
                                for (String p : permissions) {
                                    if (p.equalsIgnoreCase(permissionExact)) {
                                        cameraDeclared = true;
                                        break;
                                    }
                                }
                            }
                        } catch (PackageManager.NameNotFoundException e) {
                        }
                        // Declared and denied gives false, so the camera entries are left out and
                        // only the gallery is offered; not declared, or granted, gives true.
                        permissionGranted = !(cameraDeclared && checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED);
                    }
                    // Camera apps that can capture into the cached image file
                    if (permissionGranted) {
                        // Camera apps that can capture into the cached image file
                        Uri outputUri = SettingActivity.getPickImageUri(this);
                        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        List<ResolveInfo> listCam = packageManager.queryIntentActivities(takePictureIntent, 0);
                        // One explicit intent per camera activity, so each shows as its own
                        // chooser entry. Each is told to write into the same cached file that
                        // onActivityResult reads back.
                        for (ResolveInfo res : listCam) {
                            Intent intent = new Intent(takePictureIntent);
                            intent.setComponent(new ComponentName(res.activityInfo.packageName, res.activityInfo.name));
                            intent.setPackage(res.activityInfo.packageName);
                            if (outputUri != null) {
                                intent.putExtra(MediaStore.EXTRA_OUTPUT, outputUri);
                            }
                            allIntents.add(intent);
                        }
                    }
                    List<Intent> galleryIntents = SettingActivity.getPickIntents(packageManager);
                    // The gallery intent is appended last, after any camera intents.
                    allIntents.addAll(galleryIntents.size() == 0 ? SettingActivity.getPickIntents(packageManager) : galleryIntents);
                    Intent target;
                    if (allIntents.isEmpty()) {
                        target = new Intent();
                    } else {
                        // The last intent, the gallery pick, becomes the chooser's main target and
                        // the rest go in as extra entries. With two camera apps the list [cam1,
                        // cam2, gallery] becomes target gallery plus initial [cam1, cam2], and
                        // removing it keeps gallery from being listed twice.
                        target = allIntents.get(allIntents.size() - 1);
                        allIntents.remove(allIntents.size() - 1);
                    }
                    Intent chooserIntent = Intent.createChooser(target, "Choose");
                    chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, allIntents.toArray(new Parcelable[allIntents.size()]));
                    // The picked or captured image comes back in onActivityResult under this
                    // request code.
                    startActivityForResult(chooserIntent, PICK_IMAGE_GALLERY_REQUEST_CODE);
                }
                break;
            case R.id.LL_Name:
                // The value doubles as the broadcast action that navigationReceiver is registered
                // for, and as the key it checks to choose the screen.
                AppConstants.pendingScreen = "Enter_NameActivity2";
                registerReceiver(navigationReceiver, new IntentFilter(AppConstants.pendingScreen));
                AdsManager.showAds(SettingActivity.this);
                // Blocks all touches on this window until onResume clears the flag, so no other
                // row can change pendingScreen while the ad flow runs.
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                break;
            case R.id.LL_Gender:
                AppConstants.pendingScreen = "Select_GenderActivity2";
                registerReceiver(navigationReceiver, new IntentFilter(AppConstants.pendingScreen));
                AdsManager.showAds(SettingActivity.this);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                break;
            case R.id.LL_Age:
                AppConstants.pendingScreen = "Enter_BirthdateActivity2";
                registerReceiver(navigationReceiver, new IntentFilter(AppConstants.pendingScreen));
                AdsManager.showAds(SettingActivity.this);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                break;
            case R.id.LL_Share:
                try {
                    String ashare = getResources().getString(R.string.share_text);
                    Intent shareIntent = new Intent();
                    shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    shareIntent.setAction(Intent.ACTION_SEND);
                    // The shared text is share_text followed directly by the store listing URL
                    // built from this app's package name.
                    shareIntent.putExtra(Intent.EXTRA_TEXT, ashare + "https://play.google.com/store/apps/details?id=" + getPackageName());
                    shareIntent.setType("text/plain");
                    // Any failure while building or starting the chooser is only logged.
                    startActivity(Intent.createChooser(shareIntent, "Share this via"));
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                break;
            case R.id.LL_Rate:
                app.ads.manager.AppConstants.openPlayStore(this, getPackageName());
                break;
            case R.id.LL_Feedback:
                PackageInfo pInfo = null;
                try {
                    // The installed version name goes into the mail body.
                    pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
                String device = "Android";
                String version = pInfo.versionName;
                String os = android.os.Build.VERSION.RELEASE;
                String subject = "Love Video Chat Feedback";
                String emailIDs[] = {"feedback@support.example"};
                Intent gmailIntent = new Intent(android.content.Intent.ACTION_SEND);
                gmailIntent.setType("text/plain");
                gmailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, emailIDs);
                gmailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, subject);
                // The body reads, for example, "Device:Android with Os:13" and then "App Version:"
                // plus the versionName, leaving a line for the user's name.
                gmailIntent.putExtra(android.content.Intent.EXTRA_TEXT, "Hello Admin,\n"
                        + "Device:" + device + " with Os:" + os + "\n App Version:" + version + "\n\n[---Add Your Name here---]");
                final PackageManager pm = getPackageManager();
                final List<ResolveInfo> matches = pm.queryIntentActivities(gmailIntent, 0);
                ResolveInfo best = null;
                // Scans every activity that can send text mail. If several match the package or
                // class test, the last one wins.
                for (final ResolveInfo info : matches) {
                    if (info.activityInfo.packageName.endsWith(".gm") || info.activityInfo.name.toLowerCase().contains("gmail"))
                        best = info;
                }
                // With no match the intent stays implicit and the system resolves it or asks the
                // user.
                if (best != null) {
                    gmailIntent.setClassName(best.activityInfo.packageName, best.activityInfo.name);
                }
                startActivity(gmailIntent);
                break;
            case R.id.LL_About:
                AppConstants.pendingScreen = "AboutActivity";
                registerReceiver(navigationReceiver, new IntentFilter(AppConstants.pendingScreen));
                AdsManager.showAds(SettingActivity.this);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                break;
            case R.id.LL_Language:
                AppConstants.pendingScreen = "LanguageActivity";
                registerReceiver(navigationReceiver, new IntentFilter(AppConstants.pendingScreen));
                AdsManager.showAds(SettingActivity.this);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                break;
            case R.id.LL_Privacy:
                AppConstants.pendingScreen = "PrivacyActivity";
                registerReceiver(navigationReceiver, new IntentFilter(AppConstants.pendingScreen));
                AdsManager.showAds(SettingActivity.this);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                break;
            case R.id.LL_Trending:
                // The store URL comes from the ad configuration; null or empty shows a toast
                // instead.
                String developerAppPackageName = app.ads.manager.AppConstants.developerStoreUrl;
                if (developerAppPackageName != null && !developerAppPackageName.equals("")) {
                    Intent intent1 = new Intent(Intent.ACTION_VIEW, Uri.parse(developerAppPackageName));
                    try {
                        intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent1);
                    } catch (android.content.ActivityNotFoundException anfe) {
                        // Retries the same URI without FLAG_ACTIVITY_NEW_TASK when the first
                        // launch finds no activity.
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(developerAppPackageName)));
                    }
                } else {
                    Toast.makeText(this, "oops! No More App Found", Toast.LENGTH_LONG).show();
                }
                break;
        }
    }

    // Opens the screen picked before the ad once the ad flow broadcasts back
    public BroadcastReceiver navigationReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Unregisters first, so each registration made in onClick handles exactly one
            // broadcast.
            unregisterReceiver(navigationReceiver);
            if (intent != null) {
                // Each branch clears pendingScreen after starting its screen, so the later checks
                // fail and at most one screen opens; an unknown value opens nothing.
                if (AppConstants.pendingScreen.equals("Enter_NameActivity2")) {
                    Intent nameIntent = new Intent(SettingActivity.this, Enter_NameActivity.class);
                    startActivity(nameIntent);
                    AppConstants.pendingScreen = "";
                }
                if (AppConstants.pendingScreen.equals("Enter_BirthdateActivity2")) {
                    Intent ageIntent = new Intent(SettingActivity.this, Enter_BirthdateActivity.class);
                    startActivity(ageIntent);
                    AppConstants.pendingScreen = "";
                }
                if (AppConstants.pendingScreen.equals("Select_GenderActivity2")) {
                    Intent genderIntent = new Intent(SettingActivity.this, Select_GenderActivity.class);
                    startActivity(genderIntent);
                    AppConstants.pendingScreen = "";
                }
                if (AppConstants.pendingScreen.equals("LanguageActivity")) {
                    Intent languageIntent = new Intent(SettingActivity.this, LanguageActivity.class);
                    startActivity(languageIntent);
                    AppConstants.pendingScreen = "";
                }
                if (AppConstants.pendingScreen.equals("PrivacyActivity")) {
                    Intent privacyIntent = new Intent(SettingActivity.this, PrivacyActivity.class);
                    startActivity(privacyIntent);
                    AppConstants.pendingScreen = "";
                }
                if (AppConstants.pendingScreen.equals("AboutActivity")) {
                    Intent aboutIntent = new Intent(SettingActivity.this, AboutActivity.class);
                    startActivity(aboutIntent);
                    AppConstants.pendingScreen = "";
                }
            }
        }
    };


}
