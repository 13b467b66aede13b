/*
 * Walks the app's lists and the screens behind them: the tester and info lists from the home
 * tiles, the sensor and app lists, the ad consent dialog, the button test's key handling and the
 * APK backup. home() returns a home screen whose first-launch consent start is already drained.
 * assertEntriesOpen clicks every row of a list and checks each started screen in order. notes()
 * and notesRow() build a fake installed package and find its row, for the app list and backup
 * tests. Faked state such as installed packages, sensors and preferences is set before the screen
 * under test is built.
 */
package com.evlalor.phonetester.apps2019;

import android.app.Dialog;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.evlalor.phonetester.apps2019.activity.ApkInfo;
import com.evlalor.phonetester.apps2019.activity.AppListActivity;
import com.evlalor.phonetester.apps2019.activity.ButtonActivity;
import com.evlalor.phonetester.apps2019.activity.ChangeConsent_Activity;
import com.evlalor.phonetester.apps2019.activity.DeviceActivity;
import com.evlalor.phonetester.apps2019.activity.HeadphoneActivity;
import com.evlalor.phonetester.apps2019.activity.Home_Activity;
import com.evlalor.phonetester.apps2019.activity.InfoActivity;
import com.evlalor.phonetester.apps2019.activity.LinearAccelerationActivity;
import com.evlalor.phonetester.apps2019.activity.MagneticActivity;
import com.evlalor.phonetester.apps2019.activity.MemoryActivity;
import com.evlalor.phonetester.apps2019.activity.NetworkInfoActivity;
import com.evlalor.phonetester.apps2019.activity.PinchZoomActivity;
import com.evlalor.phonetester.apps2019.activity.SensorActivity;
import com.evlalor.phonetester.apps2019.activity.SimCardActivity;
import com.evlalor.phonetester.apps2019.activity.SingleTouchActivity;
import com.evlalor.phonetester.apps2019.activity.SoundActivity;
import com.evlalor.phonetester.apps2019.activity.TestActivity;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowSensor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class NavigationTest extends AppTest {

    /**
     * Each call builds a new home screen and removes the first-launch consent start from the
     * queue, so later checks see only the starts that clicks cause.
     */
    private Home_Activity home() {
        Home_Activity home = Robolectric.buildActivity(Home_Activity.class).setup().get();
        shadowOf(home).getNextStartedActivity(); // the consent screen of the first launch
        return home;
    }

    /**
     * The count check rules out extra or missing rows. Each row's view comes from the adapter and
     * is clicked at its position, and the next started screen must match the class at that same
     * position, so the varargs order is the list order.
     */
    private static void assertEntriesOpen(TestActivity list, Class<?>... screens) {
        ListView listView = list.findViewById(R.id.list);
        assertEquals(screens.length, listView.getCount());
        for (int i = 0; i < screens.length; i++) {
            listView.performItemClick(listView.getAdapter().getView(i, null, listView), i, 0);
            assertEquals(screens[i].getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void testerListOpensEachTest() {
        Home_Activity home = home();
        home.findViewById(R.id.phonetester).performClick();
        TestActivity list = opened(home, TestActivity.class);
        // tvResult stays hidden when the list is opened from home; the button test below shows it
        // once results are handed on.
        assertEquals(View.GONE, list.findViewById(R.id.tvResult).getVisibility());
        assertEntriesOpen(list, ButtonActivity.class, HeadphoneActivity.class, SoundActivity.class,
                SingleTouchActivity.class, PinchZoomActivity.class, LinearAccelerationActivity.class,
                MagneticActivity.class);
    }

    @Test
    public void infoListOpensEachScreen() {
        Home_Activity home = home();
        home.findViewById(R.id.deviceinfo).performClick();
        // The last entry of the info list opens the consent screen again, the same screen that
        // first launch shows.
        assertEntriesOpen(opened(home, InfoActivity.class), DeviceActivity.class, MemoryActivity.class,
                SimCardActivity.class, NetworkInfoActivity.class, SensorActivity.class,
                AppListActivity.class, ChangeConsent_Activity.class);
    }

    @Test
    public void sensorsScreenListsEverySensor() {
        SensorManager sensorManager = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        for (String name : new String[]{"Test accelerometer", "Test gyroscope"}) {
            // Names ending in meter become accelerometers and the rest gyroscopes; the screen is
            // expected to list both by name, in the order they were added.
            Sensor sensor = ShadowSensor.newInstance(name.endsWith("meter") ? Sensor.TYPE_ACCELEROMETER : Sensor.TYPE_GYROSCOPE);
            shadowOf(sensor).setName(name);
            shadowOf(sensorManager).addSensor(sensor);
        }
        RecyclerView list = Robolectric.buildActivity(SensorActivity.class).setup().get().findViewById(R.id.list);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Test accelerometer", ((TextView) list.getChildAt(0)).getText().toString());
        assertEquals("Test gyroscope", ((TextView) list.getChildAt(1)).getText().toString());
    }

    /** A "Notes" app, com.example.notes, to install once the test has filled in what it needs. */
    private static PackageInfo notes() {
        // Only the package name and a non-localized label are set; callers add version,
        // permissions or an APK path before installing.
        PackageInfo packageInfo = new PackageInfo();
        packageInfo.packageName = "com.example.notes";
        packageInfo.applicationInfo = new ApplicationInfo();
        packageInfo.applicationInfo.packageName = packageInfo.packageName;
        packageInfo.applicationInfo.nonLocalizedLabel = "Notes";
        return packageInfo;
    }

    /** The apps screen's row for com.example.notes. */
    private static View notesRow(AppListActivity apps) {
        // Scans the laid-out rows and keeps the last one whose app_paackage text matches; it
        // returns null when no row matches.
        RecyclerView list = apps.findViewById(R.id.list);
        View row = null;
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView packageName = list.getChildAt(i).findViewById(R.id.app_paackage);
            if (packageName.getText().toString().equals("com.example.notes")) {
                row = list.getChildAt(i);
            }
        }
        return row;
    }

    @Test
    public void appsScreenListsPackagesAndOpensTheirDetails() {
        // Version 2.1 with code 21 is expected back as Version: 2.1 (21), and the single requested
        // permission at the end under Permissions:.
        PackageInfo packageInfo = notes();
        packageInfo.versionName = "2.1";
        packageInfo.versionCode = 21;
        packageInfo.requestedPermissions = new String[]{"android.permission.CAMERA"};
        shadowOf(app.getPackageManager()).installPackage(packageInfo);

        AppListActivity apps = Robolectric.buildActivity(AppListActivity.class).setup().get();
        View row = notesRow(apps);
        assertEquals("Notes", ((TextView) row.findViewById(R.id.app_name)).getText().toString());
        // Clicking the name opens ApkInfo, whose text starts with the label, package and version
        // and ends with the permission list.
        row.findViewById(R.id.app_name).performClick();
        String details = ((TextView) opened(apps, ApkInfo.class).findViewById(R.id.tvInfo)).getText().toString();
        assertTrue(details, details.startsWith("Notes\nPackage: com.example.notes\nVersion: 2.1 (21)"));
        assertTrue(details, details.endsWith("Permissions:\nandroid.permission.CAMERA"));
    }

    @Test
    public void consentIsAskedOnFirstLaunchOnlyAndStoresTheChoice() {
        // A plain build here, not home(), leaves the consent start in the queue for opened to
        // take.
        Home_Activity home = Robolectric.buildActivity(Home_Activity.class).setup().get();
        ChangeConsent_Activity consent = opened(home, ChangeConsent_Activity.class);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Choosing no closes the dialog, finishes the consent screen and stores 1 under ads_const
        // in pref_ads; the default of -1 tells a missing value apart from a stored one.
        dialog.findViewById(R.id.lin_no).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(consent.isFinishing());
        assertEquals(1, app.getSharedPreferences("pref_ads", Context.MODE_PRIVATE).getInt("ads_const", -1));

        // Once a choice is stored, a new home screen starts no consent screen.
        assertNull(shadowOf(Robolectric.buildActivity(Home_Activity.class).setup().get()).getNextStartedActivity());

        // Opening the consent screen directly still shows the dialog, and choosing yes overwrites
        // the stored choice with 0.
        Robolectric.buildActivity(ChangeConsent_Activity.class).setup();
        ShadowDialog.getLatestDialog().findViewById(R.id.lin_yes).performClick();
        assertEquals(0, app.getSharedPreferences("pref_ads", Context.MODE_PRIVATE).getInt("ads_const", -1));
    }

    private static void press(ButtonActivity buttons, int key) {
        // Calls onKeyDown directly with a key-down event, so only the screen's own key handling
        // runs, without dispatch.
        buttons.onKeyDown(key, new KeyEvent(KeyEvent.ACTION_DOWN, key));
    }

    @Test
    public void buttonTestKeysReachTheTesterList() {
        ButtonActivity buttons = Robolectric.buildActivity(ButtonActivity.class).setup().get();
        press(buttons, KeyEvent.KEYCODE_VOLUME_UP);
        press(buttons, KeyEvent.KEYCODE_VOLUME_DOWN);
        // Back before Start restarts the screen, once, with what has been seen so far.
        press(buttons, KeyEvent.KEYCODE_BACK);
        // The restart is a single new ButtonActivity; the null check below shows that no second
        // start was queued.
        ButtonActivity restarted = opened(buttons, ButtonActivity.class);
        assertNull(shadowOf(buttons).getNextStartedActivity());
        // Start changes its label to Done; pressing back after it ends the test and opens the
        // tester list carrying the results.
        restarted.findViewById(R.id.btnStart).performClick();
        assertEquals("Done", ((TextView) restarted.findViewById(R.id.btnStart)).getText().toString());
        // After Start, back with both volume keys seen completes the test.
        press(restarted, KeyEvent.KEYCODE_BACK);
        TextView result = opened(restarted, TestActivity.class).findViewById(R.id.tvResult);
        assertEquals(View.VISIBLE, result.getVisibility());
        // Each of the three keys gets its own line, and all three read passed here.
        assertEquals("Back: passed\nVolume up: passed\nVolume down: passed", result.getText().toString());

        // Done hands on what was seen, here nothing.
        ButtonActivity skipped = Robolectric.buildActivity(ButtonActivity.class).setup().get();
        // Two clicks: the first starts the test and turns the button into Done, the second ends it
        // with no key seen.
        skipped.findViewById(R.id.btnStart).performClick();
        skipped.findViewById(R.id.btnStart).performClick();
        result = opened(skipped, TestActivity.class).findViewById(R.id.tvResult);
        assertEquals("Back: not seen\nVolume up: not seen\nVolume down: not seen", result.getText().toString());
    }

    @Test
    public void backupCopiesTheApkAndReportsAFailedCopy() throws Exception {
        // The three-byte temp file serves as the package's APK, so a copy of length 3 shows the
        // whole file arrived.
        File apk = File.createTempFile("notes", ".apk");
        Files.write(apk.toPath(), new byte[]{1, 2, 3});
        PackageInfo packageInfo = notes();
        packageInfo.applicationInfo.publicSourceDir = apk.getPath();
        shadowOf(app.getPackageManager()).installPackage(packageInfo);
        // Runs AsyncTask work on the calling thread, so the copy has finished and its dialog is up
        // by the time idle returns.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Environment.getExternalStorageDirectory().mkdirs();
        // The copy is expected in a Phone Tester folder on external storage, named after the app
        // label, as Notes.apk.
        File folder = new File(Environment.getExternalStorageDirectory(), "Phone Tester");

        View backup = notesRow(Robolectric.buildActivity(AppListActivity.class).setup().get()).findViewById(R.id.backup);
        backup.performClick();
        idle();
        // The dialog message tells success from failure by its opening words.
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().startsWith("Backup Successfully"));
        assertEquals(3, new File(folder, "Notes.apk").length());

        // A file where the folder should be: the copy cannot be written.
        new File(folder, "Notes.apk").delete();
        // Deleting the copy first lets the folder itself be deleted; with an ordinary file in its
        // place the same click cannot write Notes.apk, and the message turns to Backup Failed.
        folder.delete();
        folder.createNewFile();
        backup.performClick();
        idle();
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().startsWith("Backup Failed"));
    }
}
