/*
 * Builds each onboarding screen on its own under Robolectric and checks what it saves to the
 * default shared preferences and which screen it starts next, through Screens.open or next. No
 * server is served; the ad rotation is set up in preferences by hand. resetStatics runs before and
 * after each test, clearing the pending screen and SettingActivity.instance so one test's statics
 * don't steer the next. The last test opens the same screens from SettingActivity, where saving
 * finishes them instead of moving on.
 */
package com.almezo.livevideocall;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Process;
import android.preference.PreferenceManager;
import android.widget.CheckBox;

import com.almezo.livevideocall.Activity.Enter_BirthdateActivity;
import com.almezo.livevideocall.Activity.Enter_NameActivity;
import com.almezo.livevideocall.Activity.MainActivity;
import com.almezo.livevideocall.Activity.PermissionActivity;
import com.almezo.livevideocall.Activity.PrivacyActivity;
import com.almezo.livevideocall.Activity.SelectAgeScreen;
import com.almezo.livevideocall.Activity.SelectRoomScreen;
import com.almezo.livevideocall.Activity.Select_GenderActivity;
import com.almezo.livevideocall.Activity.SettingActivity;
import com.almezo.livevideochat.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import app.config.AppConstants;
import app.ui.LaunchActivity;

/** The onboarding screens (jobs 6-11): name, birthdate, gender, room, age, permissions. */
@RunWith(RobolectricTestRunner.class)
public class OnboardingTest {

    SharedPreferences prefs;

    @Before
    public void setUp() {
        resetStatics();
        // The rotation that follows holds a single type at position 0 of a total of 1, written
        // with commit so the values are in place before the first screen reads them.
        prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        // the interstitial rotation, as BaseAdsActivity.setDefaultAdsConfig leaves it
        prefs.edit().putString("mAdsType", "g").putInt("AdsPosition", 0).putInt("AdsTotalPosition", 1).commit();
    }

    @After
    public void resetStatics() {
        AppConstants.pendingScreen = "";
        SettingActivity.instance = null;
    }

    @Test
    public void nameNeedsPrivacyAcceptedAndANameThenGoesToBirthdate() {
        Enter_NameActivity name = Robolectric.buildActivity(Enter_NameActivity.class).setup().get();
        // The name screen shows the privacy dialog on first use.
        Dialog privacy = Screens.latestDialog();
        assertTrue(privacy.isShowing());

        privacy.findViewById(R.id.btnAccept).performClick();
        // Accept only toasts while the checkbox is unchecked, and the dialog stays.
        assertEquals("Please check on checkmark", ShadowToast.getTextOfLatestToast());
        assertTrue(privacy.isShowing());

        // The link opens the privacy screen from inside the dialog.
        privacy.findViewById(R.id.TV_PrivacyLink).performClick();
        Screens.open(PrivacyActivity.class);

        ((CheckBox) privacy.findViewById(R.id.CB_Privacy)).setChecked(true);
        privacy.findViewById(R.id.btnAccept).performClick();
        assertFalse(privacy.isShowing());

        // An empty name only toasts; nothing is started.
        name.btnNext.performClick();
        assertEquals(name.getString(R.string.Please_Enter_Name), ShadowToast.getTextOfLatestToast());
        Screens.idleUntil(() -> true);
        assertNull(Screens.nextStarted());

        // Surrounding spaces are trimmed before the name is stored.
        name.nameInput.setText("  Asha ");
        name.btnNext.performClick();
        Screens.open(Enter_BirthdateActivity.class);
        assertEquals("Asha", prefs.getString("userName", ""));

        // accepted once, the dialog stays away
        Robolectric.buildActivity(Enter_NameActivity.class).setup();
        assertEquals(privacy, Screens.latestDialog());
    }

    @Test
    public void birthdateSavedThenGender() {
        Enter_BirthdateActivity birth = Robolectric.buildActivity(Enter_BirthdateActivity.class).setup().get();
        // Day, month and year are stored as typed, leading zeros kept, under three keys.
        assertNull(submit(birth, "09", "08", "1995"));
        Screens.open(Select_GenderActivity.class);
        assertEquals("09/08/1995", prefs.getString("userBirthdate", "") + "/"
                + prefs.getString("userBirthMonth", "") + "/" + prefs.getString("userBirthYear", ""));
    }

    @Test
    public void birthdateRules() {
        Enter_BirthdateActivity birth = Robolectric.buildActivity(Enter_BirthdateActivity.class).setup().get();
        // the first empty field is named, in order
        assertEquals(birth.getString(R.string.Please_Enter_Date), submit(birth, "", "", ""));
        assertEquals(birth.getString(R.string.Please_Enter_Month), submit(birth, "5", "", "1990"));
        assertEquals(birth.getString(R.string.Please_Enter_Year), submit(birth, "5", "5", ""));
        // the future, 31 in a short month, 29 February outside a year % 4, 30 February, day 32, month 13
        for (String[] bad : new String[][] {{"01", "01", "2999"}, {"31", "04", "2000"}, {"31", "6", "2000"},
                {"31", "11", "2000"}, {"29", "02", "2001"}, {"30", "2", "2000"}, {"32", "01", "2000"},
                {"15", "13", "2000"}}) {
            // For example 29 February 2001 fails since 2001 % 4 is 1, and 31 fails in April, June
            // and November.
            assertEquals(String.join("/", bad), "Invalid Birthday!", submit(birth, bad[0], bad[1], bad[2]));
        }
        // No invalid date starts a screen.
        assertNull(Screens.nextStarted());
        // 31 in a long month and 29 February in a year % 4 pass
        for (String[] good : new String[][] {{"31", "12", "1999"}, {"29", "2", "1996"}}) {
            // 1996 % 4 is 0, so 29 February passes; each pass starts the gender screen, which
            // Screens.open takes before the next round.
            assertNull(String.join("/", good), submit(birth, good[0], good[1], good[2]));
            Screens.open(Select_GenderActivity.class);
        }
    }

    @Test
    public void genderSavedThenRoom() {
        Select_GenderActivity gender = Robolectric.buildActivity(Select_GenderActivity.class).setup().get();
        // Female is chosen and stored under the key Gender.
        gender.femaleButton.performClick();
        gender.nextButton.performClick();
        Screens.open(SelectRoomScreen.class);
        assertEquals("Female", prefs.getString("Gender", ""));
    }

    @Test
    public void roomThenAge() {
        SelectRoomScreen room = Robolectric.buildActivity(SelectRoomScreen.class).setup().get();
        // The third option, then next, leads to the age screen.
        room.option3.performClick();
        room.nextButton.performClick();
        Screens.open(SelectAgeScreen.class);
    }

    @Test
    public void ageGoesToPermissionsWhileOneIsMissingElseMain() throws Exception {
        SelectAgeScreen age = Robolectric.buildActivity(SelectAgeScreen.class).setup().get();
        age.option2.performClick();
        // With any permission still missing, next leads to the permission screen.
        age.nextButton.performClick();
        Screens.open(PermissionActivity.class);

        // the screen reads the grants from PackageInfo.requestedPermissionsFlags, which Robolectric's
        // ShadowApplication.grantPermissions leaves alone: grant through the package manager
        Application app = RuntimeEnvironment.getApplication();
        PackageManager pm = app.getPackageManager();
        for (String permission : pm.getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions) {
            // Granting each requested permission through the package manager changes the flags the
            // screen reads, so the same tap now opens main.
            pm.grantRuntimePermission(app.getPackageName(), permission, Process.myUserHandle());
        }
        age.nextButton.performClick();
        assertEquals(MainActivity.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void permissionsAskedThenMain() {
        PermissionActivity screen = Robolectric.buildActivity(PermissionActivity.class).setup().get();
        // The allow button asks for exactly LaunchActivity.PERMISSIONS.
        screen.findViewById(R.id.btnAllow).performClick();
        ShadowActivity.PermissionsRequest asked = shadowOf(screen).getLastRequestedPermission();
        assertArrayEquals(LaunchActivity.PERMISSIONS, asked.requestedPermissions);

        // A result with a denial still leads to main, and the screen finishes.
        screen.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[] {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED, 0, 0});
        assertEquals(MainActivity.class.getName(), next().getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void fromSettingsNameBirthdateAndGenderSaveAndGoBack() {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();

        // Opened from settings, each screen saves and finishes without starting the next
        // onboarding screen.
        settings.nameLayout.performClick();
        Enter_NameActivity name = Screens.open(Enter_NameActivity.class);
        name.nameInput.setText("Ravi");
        name.btnNext.performClick();
        assertGoneBack(name);
        assertEquals("Ravi", prefs.getString("userName", ""));

        settings.ageLayout.performClick();
        Enter_BirthdateActivity birth = Screens.open(Enter_BirthdateActivity.class);
        assertNull(submit(birth, "1", "3", "1990"));
        assertGoneBack(birth);
        assertEquals("1990", prefs.getString("userBirthYear", ""));

        settings.genderLayout.performClick();
        Select_GenderActivity gender = Screens.open(Select_GenderActivity.class);
        // Next without a choice stores Male.
        gender.nextButton.performClick();
        assertGoneBack(gender);
        assertEquals("Male", prefs.getString("Gender", ""));
    }

    // the screen finished and started nothing
    static void assertGoneBack(Activity screen) {
        // idleUntil runs with a condition that always holds, then the screen must be finishing
        // with nothing started.
        Screens.idleUntil(() -> true);
        assertTrue(screen.isFinishing());
        assertNull(Screens.nextStarted());
    }

    // fills day, month and year, taps Next: the toast it caused, or null
    static String submit(Enter_BirthdateActivity birth, String day, String month, String year) {
        birth.dateInput.setText(day);
        birth.monthInput.setText(month);
        birth.yearInput.setText(year);
        // The toast count is taken before the tap, so a toast from an earlier submit is not
        // mistaken for this one's.
        int toasts = ShadowToast.shownToastCount();
        birth.btnNext.performClick();
        return ShadowToast.shownToastCount() > toasts ? ShadowToast.getTextOfLatestToast() : null;
    }

    // waits for the next screen the app starts
    static Intent next() {
        Intent[] next = new Intent[1];
        // The one-element array lets the lambda keep the intent it found.
        Screens.idleUntil(() -> (next[0] = Screens.nextStarted()) != null);
        return next[0];
    }
}
