/*
 * Drives the tester screens with faked hardware: headset plug broadcasts for the headphone test
 * and its key service, MediaPlayer for the left and right tones, and a microphone with a set
 * amplitude for the sound meter and its service. Sensor events feed the acceleration and magnetic
 * screens, and hand-built touch events feed drawing and pinch zoom. The sound meter test swaps in
 * HearingMicrophone through @Config. A service that a screen starts is taken from the app's
 * started-service queue and built by hand, since Robolectric only records the start. Helpers find
 * views by position under the content root, build multi-pointer MotionEvents and wait for readings
 * by sleeping and idling the main looper.
 */
package com.evlalor.phonetester.apps2019;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import com.evlalor.phonetester.apps2019.activity.HeadphoneActivity;
import com.evlalor.phonetester.apps2019.activity.LinearAccelerationActivity;
import com.evlalor.phonetester.apps2019.activity.MagneticActivity;
import com.evlalor.phonetester.apps2019.activity.PinchZoomActivity;
import com.evlalor.phonetester.apps2019.activity.SingleTouchActivity;
import com.evlalor.phonetester.apps2019.activity.SoundActivity;
import com.evlalor.phonetester.apps2019.otherclass.SoundMeterService;
import com.evlalor.phonetester.apps2019.otherclass.keyservice;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The headphone, sound meter, sensor, touch and pinch-zoom tests. */
public class PhoneTesterTest extends AppTest {

    /** A microphone that hears a set amplitude: the host's MediaRecorder reports none. */
    @Implements(MediaRecorder.class)
    public static class HearingMicrophone extends ShadowMediaRecorder {
        /**
         * Volatile, so a value set by the test thread is seen by whichever thread polls the
         * recorder; each test sets it before the reading it expects.
         */
        static volatile int amplitude;

        @Implementation
        protected int getMaxAmplitude() {
            // Every poll returns the set value in place of the recorder's own amplitude.
            return amplitude;
        }
    }

    private static View content(Activity activity, int index) {
        // Returns the child at the given index of the layout root set as content view; the
        // headphone tests use 1 and 2 for the left and right buttons and 3 for the auto-open
        // switch.
        return ((ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(index);
    }

    private void plug(int state) {
        // State 1 means plugged in and 0 unplugged; idle lets the receivers run before the test
        // checks what was started.
        app.sendBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", state));
        idle();
    }

    @Test
    public void headsetPlugOpensTheHeadphoneTestOncePerPlugWhileOn() {
        HeadphoneActivity headphone = Robolectric.buildActivity(HeadphoneActivity.class).setup().get();
        // Opening the headphone screen starts keyservice, and its intent is built into a running
        // service here; after the service is destroyed below, plugging starts nothing.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(keyservice.class.getName(), started.getComponent().getClassName());
        ServiceController<keyservice> service = Robolectric.buildService(keyservice.class, started).create().startCommand(0, 1);

        // A second plug without an unplug starts nothing, while an unplug followed by a plug opens
        // the screen again: one start per plug.
        plug(1);
        assertEquals(HeadphoneActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        plug(1);
        assertNull(shadowOf(app).getNextStartedActivity());
        plug(0);
        plug(1);
        assertEquals(HeadphoneActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // With auto-open off, an unplug and plug opens nothing; turning it back on still opens
        // nothing once the service is gone, so both the switch and the running service are needed.
        content(headphone, 3).performClick(); // auto-open off
        plug(0);
        plug(1);
        assertNull(shadowOf(app).getNextStartedActivity());

        content(headphone, 3).performClick(); // auto-open on again
        service.destroy();
        plug(0);
        plug(1);
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    private DataSource tone(int raw) {
        // Builds the data source expected for a raw resource id, as an android.resource URI under
        // the app package.
        return DataSource.toDataSource(app, Uri.parse("android.resource://" + app.getPackageName() + "/" + raw));
    }

    @Test
    public void leftAndRightButtonsPlayTheirTones() {
        // Every source reports 500 ms of media and no preparation delay, so idling one second
        // plays a tone to its end.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
        HeadphoneActivity headphone = Robolectric.buildActivity(HeadphoneActivity.class).setup().get();
        content(headphone, 1).performClick();
        MediaPlayer left = ReflectionHelpers.getField(headphone, "playtune");
        assertTrue(left.isPlaying());
        assertEquals(tone(R.raw.left), shadowOf(left).getDataSource());
        content(headphone, 2).performClick();
        MediaPlayer right = ReflectionHelpers.getField(headphone, "playtune");
        assertTrue(right.isPlaying());
        assertEquals(tone(R.raw.right), shadowOf(right).getDataSource());
        // A tone that has played out is let go when the next one starts, from either button.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        content(headphone, 1).performClick();
        // The right tone has played out, so the left click releases it into END; the next lines
        // check the same the other way round.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(right).getState());
        left = ReflectionHelpers.getField(headphone, "playtune");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        content(headphone, 2).performClick();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(left).getState());
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void listen() throws InterruptedException {
        // Waits 700 ms of real time for new readings, then idles the main looper so updates posted
        // to it reach the views.
        Thread.sleep(700);
        idle();
    }

    @Test
    @Config(shadows = HearingMicrophone.class)
    public void soundMeterShowsDecibelsResetsAndKeepsItsCalibration() throws Exception {
        // An amplitude of 1000 is expected to read 60 dB for current, min, average and max alike,
        // since it is the only reading so far.
        HearingMicrophone.amplitude = 1000;
        ActivityController<SoundActivity> screen = Robolectric.buildActivity(SoundActivity.class).setup();
        SoundActivity sound = screen.get();
        // Idling a second lets the screen start SoundMeterService, whose intent is then taken from
        // the queue and built into a running service.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(SoundMeterService.class.getName(), started.getComponent().getClassName());
        ServiceController<SoundMeterService> service = Robolectric.buildService(SoundMeterService.class, started).create().startCommand(0, 1);
        try {
            listen();
            assertEquals("60 dB", text(sound, R.id.tvCur));
            assertEquals("60 dB", text(sound, R.id.tvMin));
            assertEquals("60 dB", text(sound, R.id.tvAvg));
            assertEquals("60 dB", text(sound, R.id.tvMax));
            // 60 of 120 dB sets the needle halfway along its sweep from -135 to 135 degrees.
            assertEquals(0f, (float) ReflectionHelpers.getField(sound, "fLastDegrees"), 0.01f);

            HearingMicrophone.amplitude = 0; // silence gives no reading
            Thread.sleep(300);
            // Reset after silence clears the values: with amplitude 0, current shows - dB and
            // average shows -, since no reading has been taken since the reset.
            sound.findViewById(R.id.btnReset).performClick();
            listen();
            assertEquals("- dB", text(sound, R.id.tvCur));
            assertEquals("-", text(sound, R.id.tvAvg));

            ((Toolbar) sound.findViewById(R.id.toolBar)).getMenu().performIdentifierAction(R.id.menu_calibrate, 0);
            // The calibrate menu action opens a popup with a seek bar; progress 40 is expected to
            // show + 10 dB, and OK stores 10 under CALIBETE in Settings.
            PopupWindow calibrate = shadowOf(app).getLatestPopupWindow();
            ((SeekBar) calibrate.getContentView().findViewById(R.id.calib_bar)).setProgress(40);
            assertEquals("+ 10 dB", ((TextView) calibrate.getContentView().findViewById(R.id.modif)).getText().toString());
            calibrate.getContentView().findViewById(R.id.cal_ok).performClick();
            HearingMicrophone.amplitude = 1000;
            listen();
            // The same amplitude that read 60 dB now reads 70 dB, with the stored 10 dB offset
            // added.
            assertEquals("70 dB", text(sound, R.id.tvCur));
            assertEquals(10, app.getSharedPreferences("Settings", Context.MODE_PRIVATE).getInt("CALIBETE", 0));
        } finally {
            // Pausing and stopping the screen and destroying the service in finally ends the meter
            // even when an assertion fails, so neither outlives the test.
            screen.pause().stop();
            service.destroy();
        }
    }

    @Test
    public void meterServiceStartedWhileOffLetsGoOfItsWakeLock() {
        // Started with no screen open, the service stops itself at once, and after destroy the
        // latest wake lock is no longer held.
        ServiceController<SoundMeterService> service = Robolectric.buildService(SoundMeterService.class).create().startCommand(0, 1);
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
        service.destroy();
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
    }

    /**
     * Registers a sensor of the given type, opens the screen and sends one event with three
     * values; each value is expected in its own view followed by the unit, for example 1.5 m/s²
     * for linear acceleration, after a 20 ms idle for posted updates.
     */
    private static void showsSensorEvent(Class<? extends Activity> screen, int type, String unit) {
        SensorManager sensorManager = (SensorManager) org.robolectric.RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        Sensor sensor = ShadowSensor.newInstance(type);
        shadowOf(sensorManager).addSensor(sensor);
        Activity activity = Robolectric.buildActivity(screen).setup().get();
        shadowOf(sensorManager).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(sensor).setValues(new float[]{1.5f, -2.25f, 9.75f}).setTimestamp(1).build());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        assertEquals("1.5 " + unit, text(activity, R.id.sensordata_value_one_data));
        assertEquals("-2.25 " + unit, text(activity, R.id.sensordata_value_two_data));
        assertEquals("9.75 " + unit, text(activity, R.id.sensordata_value_three_data));
    }

    @Test
    public void linearAccelerationScreenShowsTheSensorValues() {
        showsSensorEvent(LinearAccelerationActivity.class, Sensor.TYPE_LINEAR_ACCELERATION, "m/s\u00B2");
    }

    @Test
    public void magneticScreenShowsTheSensorValues() {
        showsSensorEvent(MagneticActivity.class, Sensor.TYPE_MAGNETIC_FIELD, "\u03bcT");
    }

    private static MotionEvent touch(int action, float... xy) {
        // Takes x, y pairs, two numbers per pointer, with pointer ids 0, 1 and onward in order; a
        // trailing odd number is dropped by the integer division.
        int count = xy.length / 2;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        // Both times are 0, and x and y precision are 1; the meta, button, device, edge, source
        // and flag fields are all 0.
        return MotionEvent.obtain(0, 0, action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void dragDrawsAPath() {
        // Native graphics mode draws real pixels, so a drag from (20, 50) to (200, 50) must leave
        // blue at (100, 50) on the line while (100, 150), off the line, stays transparent.
        View view = ((ViewGroup) Robolectric.buildActivity(SingleTouchActivity.class).setup().get()
                .findViewById(android.R.id.content)).getChildAt(0);
        view.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 20, 50));
        view.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 200, 50));
        Bitmap drawn = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(drawn));
        assertEquals(Color.BLUE, drawn.getPixel(100, 50));
        assertEquals(0, Color.alpha(drawn.getPixel(100, 150)));
    }

    @Test
    public void pinchScalesTheImage() {
        View image = ((ViewGroup) Robolectric.buildActivity(PinchZoomActivity.class).setup().get()
                .findViewById(android.R.id.content)).getChildAt(0);
        // First finger at (60, 200), then pointer index 1 is shifted into ACTION_POINTER_DOWN with
        // the second finger at (260, 200).
        image.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 60, 200));
        image.dispatchTouchEvent(touch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 60, 200, 260, 200));
        // Each move spreads both fingers 10 further apart, taking the gap from 200 to 300 after
        // five steps, a ratio of 1.5, so the scale must pass 1.2 and match on both axes.
        for (int spread = 10; spread <= 50; spread += 10) {
            image.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 60 - spread, 200, 260 + spread, 200));
        }
        assertTrue(image.getScaleX() > 1.2f);
        assertEquals(image.getScaleX(), image.getScaleY(), 0);
    }
}
