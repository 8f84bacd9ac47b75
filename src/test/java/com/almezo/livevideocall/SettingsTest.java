/*
 * Robolectric tests that drive the settings screen and each screen it reaches: the profile fields
 * and age, the rows that open screens after the ad step, the photo chooser result, the share,
 * rate, feedback and trending intents, the language choice with its restart, and the privacy and
 * about screens. All tests share the app's default preferences, which setUp seeds with one ad in
 * the rotation. They also share three process-wide values: the default Locale,
 * AppConstants.developerStoreUrl and app.config.AppConstants.pendingScreen. tearDown restores all
 * three so one test cannot change the next. The private helpers at the end build the screens and
 * read them through Screens.
 */
package com.almezo.livevideocall;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.almezo.livevideocall.Activity.AboutActivity;
import com.almezo.livevideocall.Activity.Enter_BirthdateActivity;
import com.almezo.livevideocall.Activity.Enter_NameActivity;
import com.almezo.livevideocall.Activity.LanguageActivity;
import com.almezo.livevideocall.Activity.MainActivity;
import com.almezo.livevideocall.Activity.PrivacyActivity;
import com.almezo.livevideocall.Activity.Select_GenderActivity;
import com.almezo.livevideocall.Activity.SettingActivity;
import com.almezo.livevideocall.Activity.SplashActivity;
import com.almezo.livevideochat.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.Calendar;
import java.util.Locale;

import app.ads.manager.AppConstants;

// jobs 17-19: settings, language, privacy and about; tall screen so all seven language rows lay out
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h900dp")
public class SettingsTest {

    /**
     * rows() asserts that each language row's selection image was created from one of these two
     * drawable ids and marks the SELECTED one with a star.
     */
    private static final int SELECTED = 0x7f070091, NOT_SELECTED = 0x7f07009a;
    private static final String PACKAGE = "com.almezo.livevideochat";

    /**
     * These are read when JUnit creates the test instance, before the test body changes them, so
     * tearDown puts back the values the test started with.
     */
    private final Locale locale = Locale.getDefault();
    private final String developerStoreUrl = AppConstants.developerStoreUrl;
    private SharedPreferences prefs;

    @Before
    public void setUp() {
        // pendingScreen is static and lives for the whole test run, so it is cleared before and
        // after each test to keep one test's pending navigation out of the next.
        app.config.AppConstants.pendingScreen = "";
        // This is the same preferences file the screens read and write for the profile, LANGUAGE,
        // SKIP and the Profile photo, so the tests can both seed it and check it.
        prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        // one Google interstitial in the ad step's rotation
        prefs.edit().putString("mAdsType", "g").putInt("AdsPosition", 0).putInt("AdsTotalPosition", 1).apply();
    }

    @After
    public void tearDown() {
        // The language test changes the JVM-wide default Locale; without this reset, later tests
        // would run in Marathi.
        Locale.setDefault(locale);
        AppConstants.developerStoreUrl = developerStoreUrl;
        app.config.AppConstants.pendingScreen = "";
    }

    @Test
    public void settingsShowTheProfileAndItsRowsOpenTheirScreensAfterTheAd() {
        // Born exactly 28 years ago today, so the displayed age is 28.
        profile(28, 0);
        SettingActivity settings = settings().get();
        assertEquals("Asha", text(settings, R.id.TV_Name));
        assertEquals("Female", text(settings, R.id.TV_Gender));
        assertEquals("28", text(settings, R.id.TV_Age));

        // Each row must pass through the ad step before its screen opens, and viaRow checks that.
        viaRow(settings, R.id.LL_Name, Enter_NameActivity.class);
        viaRow(settings, R.id.LL_Gender, Select_GenderActivity.class);
        viaRow(settings, R.id.LL_Age, Enter_BirthdateActivity.class);
    }

    // the birthday counts by the month as typed (1-12); one year less until it comes
    @Test
    public void ageIsInWholeYearsAroundTheBirthday() {
        // A birthday yesterday means 28 full years, and a birthday tomorrow means the 28th has not
        // come yet, so the age is 27.
        profile(28, -1);
        ActivityController<SettingActivity> settings = settings();
        assertEquals("28", text(settings.get(), R.id.TV_Age));
        profile(28, 1);
        // The age is expected to be read again on resume, since the new preferences take effect
        // without rebuilding the screen.
        settings.pause().resume();
        assertEquals("27", text(settings.get(), R.id.TV_Age));
    }

    @Test
    public void photoChooserResultBecomesTheProfilePhoto() throws Exception {
        // A resolvable ACTION_IMAGE_CAPTURE activity and the CAMERA grant are what let the chooser
        // carry a camera intent as its first initial intent.
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "org.example.camera";
        camera.activityInfo.name = "org.example.camera.Capture";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA);
        SettingActivity settings = settings().get();
        settings.findViewById(R.id.IV_EditProfile).performClick();
        ShadowActivity.IntentForResult chooser = shadowOf(settings).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_CHOOSER, chooser.intent.getAction());
        Intent pick = chooser.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        assertEquals("image/*", pick.getType());
        // the camera app gets a content URI of the app's provider that it can write through
        Intent capture = (Intent) chooser.intent.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS)[0];
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("content", output.getScheme());
        // Writing three bytes through the URI and finding a three-byte pickImageResult.jpeg in the
        // external cache shows that the URI maps to that file.
        try (OutputStream out = settings.getContentResolver().openOutputStream(output)) {
            out.write(new byte[] {1, 2, 3});
        }
        assertEquals(3, new File(settings.getExternalCacheDir(), "pickImageResult.jpeg").length());

        Uri photo = Uri.parse("content://media/external/images/media/7");
        // A cancelled result leaves Profile unset even though it carries a photo URI.
        shadowOf(settings).receiveResult(chooser.intent, Activity.RESULT_CANCELED, new Intent().setData(photo));
        assertEquals("", prefs.getString("Profile", ""));
        // no data: a camera app wrote the cached file
        shadowOf(settings).receiveResult(chooser.intent, Activity.RESULT_OK, null);
        assertTrue(prefs.getString("Profile", "").endsWith("/pickImageResult.jpeg"));
        // a gallery photo is copied into app storage, as the picker's read grant doesn't last
        shadowOf(settings.getContentResolver()).registerInputStream(photo, new ByteArrayInputStream(new byte[] {4, 5}));
        shadowOf(settings).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(photo));
        // Profile holds a URI string, and its path's parent must be the app's files directory.
        File copy = new File(Uri.parse(prefs.getString("Profile", "")).getPath());
        assertEquals(settings.getFilesDir(), copy.getParentFile());
        assertArrayEquals(new byte[] {4, 5}, Files.readAllBytes(copy.toPath()));
    }

    @Test
    public void shareRateFeedbackAndTrendingLeaveForTheirApps() {
        SettingActivity settings = settings().get();
        settings.findViewById(R.id.LL_Share).performClick();
        Intent share = Screens.nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        Intent send = share.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The shared text ends with the store link built from the package name.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("https://play.google.com/store/apps/details?id=" + PACKAGE));

        settings.findViewById(R.id.LL_Rate).performClick();
        assertEquals("market://details?id=" + PACKAGE, Screens.nextStarted().getDataString());

        settings.findViewById(R.id.LL_Feedback).performClick();
        Intent mail = Screens.nextStarted();
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        String body = mail.getStringExtra(Intent.EXTRA_TEXT);
        // The body is passed as the assertion message so that a failure shows the text the app
        // actually wrote.
        assertTrue(body, body.contains("Device:Android with Os:" + Build.VERSION.RELEASE + "\n App Version:1.9"));

        // developerStoreUrl is static and can be changed by the test; tearDown restores it.
        AppConstants.developerStoreUrl = "https://play.google.com/store/apps/dev?id=42";
        settings.findViewById(R.id.LL_Trending).performClick();
        Intent store = Screens.nextStarted();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(AppConstants.developerStoreUrl, store.getDataString());
        // no developer page: a toast, nothing opens
        AppConstants.developerStoreUrl = "";
        settings.findViewById(R.id.LL_Trending).performClick();
        // A null here means the click started no activity at all.
        assertNull(Screens.nextStarted());
        assertEquals("oops! No More App Found", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void languageChoiceSetsTheLocaleAndRestartsStraightIntoMain() {
        // With no LANGUAGE saved, English is the marked row.
        LanguageActivity language = viaRow(settings().get(), R.id.LL_Language, LanguageActivity.class);
        RecyclerView list = language.findViewById(R.id.recyclerView);
        assertEquals("English* Hindi Punjabi Marathi Gujarati Telugu Tamil", rows(list));

        // Child 3 is Marathi, following the row order asserted above.
        list.getChildAt(3).performClick();
        assertEquals("Marathi", prefs.getString("LANGUAGE", ""));
        assertEquals("mr", Locale.getDefault().getLanguage());
        assertEquals("English Hindi Punjabi Marathi* Gujarati Telugu Tamil", rows(list));

        Dialog restart = Screens.latestDialog();
        assertTrue(restart.isShowing());
        // The restart button has to dismiss the dialog, set SKIP and finish the language screen.
        restart.findViewById(R.id.btnRestartApp).performClick();
        assertFalse(restart.isShowing());
        assertTrue(prefs.getBoolean("SKIP", false));
        assertTrue(language.isFinishing());

        // the relaunch skips the launch flow once and applies the saved language
        SplashActivity splash = Screens.open(SplashActivity.class);
        assertEquals(MainActivity.class.getName(), Screens.nextStarted().getComponent().getClassName());
        assertTrue(splash.isFinishing());
        // Reading with a default of true proves that SKIP was written back as false, not merely
        // removed, so the launch flow is skipped only once.
        assertFalse(prefs.getBoolean("SKIP", true));
        assertEquals("mr", Locale.getDefault().getLanguage());
    }

    @Test
    public void savedLanguageIsMarked() {
        prefs.edit().putString("LANGUAGE", "Telugu").apply();
        // Built directly rather than through settings, so no ad step runs before it.
        LanguageActivity language = Robolectric.buildActivity(LanguageActivity.class).setup().get();
        assertEquals("English Hindi Punjabi Marathi Gujarati Telugu* Tamil", rows(language.findViewById(R.id.recyclerView)));
    }

    @Test
    public void privacyAndAboutShowTheirTextAndGoBack() {
        SettingActivity settings = settings().get();
        PrivacyActivity privacy = viaRow(settings, R.id.LL_Privacy, PrivacyActivity.class);
        // Screens.texts puts one visible text per line, so the heading and the opening of the body
        // sit on adjacent lines.
        assertTrue(Screens.texts(privacy).contains("Privacy Policy\nThis app keeps the name, birth date"));
        privacy.findViewById(R.id.IV_Back).performClick();
        assertTrue(privacy.isFinishing());

        AboutActivity about = viaRow(settings, R.id.LL_About, AboutActivity.class);
        assertTrue(Screens.texts(about).contains("Version 1.9\n"));
        about.findViewById(R.id.IV_Back).performClick();
        assertTrue(about.isFinishing());
    }

    // a profile born `years` ago, `days` off today's date, stored as the profile screens type it
    private void profile(int years, int days) {
        // Days are added before years. With days = -1 on the first of a month, the date first
        // moves to the last day of the previous month and then back by the years.
        Calendar born = Calendar.getInstance();
        born.add(Calendar.DAY_OF_MONTH, days);
        born.add(Calendar.YEAR, -years);
        // The month is stored plus one because Calendar.MONTH counts from 0 while the profile
        // screens type 1 to 12.
        prefs.edit().putString("userName", "Asha").putString("Gender", "Female")
                .putString("userBirthdate", String.valueOf(born.get(Calendar.DAY_OF_MONTH)))
                .putString("userBirthMonth", String.valueOf(born.get(Calendar.MONTH) + 1))
                .putString("userBirthYear", String.valueOf(born.get(Calendar.YEAR))).apply();
    }

    /**
     * setup() takes the screen through create, start and resume, and the controller is returned so
     * a test can pause and resume it later.
     */
    private static ActivityController<SettingActivity> settings() {
        return Robolectric.buildActivity(SettingActivity.class).setup();
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    // clicks a settings row; the ad step runs, then the row's screen opens
    private static <T extends Activity> T viaRow(Activity settings, int row, Class<T> screen) {
        // The click runs the ad step first, so at this point nothing has been started yet.
        settings.findViewById(row).performClick();
        assertNull(Screens.nextStarted());
        // open idles the main looper until the ad's shown and dismissed posts have run and the
        // row's screen starts, then checks its class.
        return Screens.open(screen);
    }

    // the language rows, the marked one with a star
    private static String rows(RecyclerView list) {
        // RecyclerView only attaches rows after layout and only as many as fit on screen, so this
        // waits for all seven, which the h900dp screen makes room for.
        Screens.idleUntil(() -> !list.isLayoutRequested() && list.getChildCount() == 7);
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            int icon = shadowOf(((ImageView) list.getChildAt(i).findViewById(R.id.imgSelection)).getDrawable()).getCreatedFromResId();
            assertTrue(icon == SELECTED || icon == NOT_SELECTED);
            out.append(((TextView) list.getChildAt(i).findViewById(R.id.txtName)).getText()).append(icon == SELECTED ? "* " : " ");
        }
        // trim drops the space that follows the last row.
        return out.toString().trim();
    }
}
