/*
 * Opens the camera, internet, Wi-Fi and charging screens by clicking their tiles on a freshly
 * built home screen. Before that, each test fakes the system state the screen reads through
 * Robolectric shadows: a resolvable camera app, the active network, the Wi-Fi connection or a
 * sticky battery broadcast. openTile is the shared entry point: it drains the consent-screen start
 * that the first launch queues, clicks the tile and returns the screen that opened. Each test then
 * checks the text the screen writes into tvInfo, or the image it shows, against values worked out
 * from the faked state.
 */
package com.evlalor.phonetester.apps2019;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.widget.ImageView;
import android.widget.TextView;

import com.evlalor.phonetester.apps2019.Camera.CameraActivity;
import com.evlalor.phonetester.apps2019.activity.Home_Activity;
import com.evlalor.phonetester.apps2019.activity.wifitest;
import com.evlalor.phonetester.apps2019.camera_activity.BatteryTemp;
import com.evlalor.phonetester.apps2019.internet.InternetActicity;

import java.net.InetAddress;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The camera, internet, Wi-Fi and charging tests, each opened from its home tile. */
public class HomeTilesTest extends AppTest {

    /**
     * Each call builds a new home screen, so every tile starts from the same first-launch state;
     * the returned screen comes from opened, typed to the requested class.
     */
    private <T extends Activity> T openTile(int tile, Class<T> screen) {
        Home_Activity home = Robolectric.buildActivity(Home_Activity.class).setup().get();
        // Taking this start off the queue first matters: otherwise the next started activity would
        // be the consent screen rather than the tile's target.
        shadowOf(home).getNextStartedActivity(); // the consent screen of the first launch
        home.findViewById(tile).performClick();
        return opened(home, screen);
    }

    /**
     * The camera, internet, Wi-Fi and charging screens all report into a tvInfo text view, so each
     * test compares a single string.
     */
    private static String info(Activity screen) {
        return ((TextView) screen.findViewById(R.id.tvInfo)).getText().toString();
    }

    @Test
    public void cameraTestShowsThePictureTaken() {
        // Registers a made-up camera app for the capture action so the camera screen finds an app
        // to take the picture; the no-app test below leaves this out.
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new android.content.pm.ActivityInfo();
        camera.activityInfo.packageName = "com.example.camera";
        camera.activityInfo.name = "Capture";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);

        CameraActivity screen = openTile(R.id.camera_main, CameraActivity.class);
        screen.findViewById(R.id.btnCheck).performClick();
        // The capture request comes from the started-for-result queue, and its own intent is
        // handed back with RESULT_OK so the screen's result handling runs.
        ShadowActivity.IntentForResult request = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, request.intent.getAction());
        // The thumbnail travels under the data extra of the result; assertSame checks that the
        // screen shows this very bitmap.
        Bitmap thumbnail = Bitmap.createBitmap(16, 12, Bitmap.Config.ARGB_8888);
        shadowOf(screen).receiveResult(request.intent, Activity.RESULT_OK, new Intent().putExtra("data", thumbnail));
        assertSame(thumbnail, ((BitmapDrawable) ((ImageView) screen.findViewById(R.id.ivPicture)).getDrawable()).getBitmap());
    }

    @Test
    public void cameraTestSaysWhenNoAppCanTakeAPicture() {
        // With no app registered for the capture action, clicking Check shows the message instead
        // of sending a request.
        CameraActivity screen = openTile(R.id.camera_main, CameraActivity.class);
        screen.findViewById(R.id.btnCheck).performClick();
        assertEquals("No app on this device can take a picture", info(screen));
    }

    @Test
    public void internetTestReadsOnlineAndOfflineAgainOnTheButton() {
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A connecting mobile network marked as available; its type name is written by reflection
        // into mTypeName, and the expected text shows that name after Online:.
        NetworkInfo mobile = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTING,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTING);
        ReflectionHelpers.setField(mobile, "mTypeName", "MOBILE");
        shadowOf(connectivity).setActiveNetworkInfo(mobile);
        // The screen reads the network when it opens, which gives Online: MOBILE without any
        // click.
        InternetActicity screen = openTile(R.id.internet_main, InternetActicity.class);
        assertEquals("Online: MOBILE", info(screen));

        // Clearing the active network and then clicking Check shows that the button reads the
        // state again rather than keeping the first reading.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        screen.findViewById(R.id.btnCheck).performClick();
        assertEquals("Offline", info(screen));
    }

    @Test
    public void wifiTestShowsDetailsSwitchesWifiAndShowsItsNoticeOnce() throws Exception {
        // Wi-Fi is on, with a connection whose SSID, signal, link speed and address the screen
        // lists one per line.
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        wifi.setWifiEnabled(true);
        WifiInfo connection = ShadowWifiInfo.newInstance();
        shadowOf(connection).setSSID("TestNet");
        shadowOf(connection).setRssi(-55);
        shadowOf(connection).setLinkSpeed(72);
        shadowOf(connection).setInetAddress(InetAddress.getByAddress(new byte[]{(byte) 192, 0, 2, 7}));
        shadowOf(wifi).setConnectionInfo(connection);

        wifitest screen = openTile(R.id.wifi_main, wifitest.class);
        // The SSID shows in quotes, the RSSI of -55 in dBm, 72 in Mbps, and the four address bytes
        // 192, 0, 2 and 7 in dotted form.
        assertEquals("Wi-Fi: on\nSSID: \"TestNet\"\nSignal: -55 dBm\nLink speed: 72 Mbps\nIP: 192.0.2.7", info(screen));
        // Check turns Wi-Fi off, the text then starts with off, and a notice dialog appears.
        screen.findViewById(R.id.btnCheck).performClick();
        assertFalse(wifi.isWifiEnabled());
        assertTrue(info(screen).startsWith("Wi-Fi: off\n"));

        AlertDialog notice = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(notice.isShowing());
        // After the notice is accepted, ShadowDialog.reset clears the old dialog so
        // getLatestDialog reports only a new one; a fresh screen showing none proves the notice
        // appears once.
        notice.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        ShadowDialog.reset();
        Robolectric.buildActivity(wifitest.class).setup();
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void chargingTestShowsTheBatteryBroadcast() {
        // A sticky broadcast is kept by the system, so the screen still receives it when it
        // registers on opening, even though it was sent earlier.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_TEMPERATURE, 315)
                .putExtra(BatteryManager.EXTRA_LEVEL, 40)
                .putExtra(BatteryManager.EXTRA_SCALE, 50)
                .putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_CHARGING)
                .putExtra(BatteryManager.EXTRA_PLUGGED, BatteryManager.BATTERY_PLUGGED_USB)
                .putExtra(BatteryManager.EXTRA_VOLTAGE, 4100)
                .putExtra(BatteryManager.EXTRA_HEALTH, BatteryManager.BATTERY_HEALTH_GOOD));
        BatteryTemp screen = openTile(R.id.charging_main, BatteryTemp.class);
        idle();
        // Temperature 315 is in tenths, so 31.5 °C; level 40 of scale 50 gives 80 %; the status,
        // plug and health constants show as words and the voltage as 4100 mV.
        assertEquals("Temperature: 31.5 °C\nLevel: 80 %\nState: Charging\nPlugged: USB\nVoltage: 4100 mV\nHealth: Good", info(screen));
    }
}
