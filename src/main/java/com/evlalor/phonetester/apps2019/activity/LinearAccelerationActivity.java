/*
 * Shows the linear-acceleration sensor: its fixed properties, its live X, Y and Z values, and a
 * scrolling graph with one line per axis. onSensorChanged only stores the latest three values in
 * fields. GraphRunner, posted on a Handler, samples those fields about every 10 ms, appends one
 * point per axis, and scrolls the viewport. onResume registers the listener and starts a runner.
 * onPause unregisters the listener and removes the runner, so sampling stops while the screen is
 * hidden. If the device has no such sensor, the info rows keep their layout text and the graph
 * runs with a fixed ±105 range.
 */
package com.evlalor.phonetester.apps2019.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Spinner;
import android.widget.TextView;

import com.jjoe64.graphview.GraphView;
import com.jjoe64.graphview.LegendRenderer;
import com.jjoe64.graphview.Viewport;
import com.jjoe64.graphview.series.DataPoint;
import com.jjoe64.graphview.series.LineGraphSeries;
import com.evlalor.phonetester.apps2019.R;

public class LinearAccelerationActivity extends AppCompatActivity implements SensorEventListener {

    private SensorManager mSensorManager;
    Context context;
    private Context ctx;
    private Sensor mSensor;
    private GraphView graph;

    SharedPreferences spref;
    int ad_code, ads_const;


    /**
     * Width of the visible x-window in samples. GraphRunner also uses 3/8 of it, which in integer
     * math is 1200 / 8 = 150, as both the scroll threshold and the number of points kept per
     * series.
     */
    private final int GRAPH_X_MAX_VIEW = 400;
    private final int GRAPH_Y_MAX_VIEW = 40;
    private boolean accReady = false;
    /**
     * Latest reading per axis. It is written by onSensorChanged and read by GraphRunner; both run
     * on the main thread, because the listener is registered without a Handler and the runner's
     * Handler is created on the UI thread.
     */
    private float accelX = 0;
    private float accelY = 0;
    private float accelZ = 0;
    /**
     * Left edge of the viewport once scrolling starts; it grows by one per tick.
     */
    private float graphOffset = 0;

    private TextView sensor_data_one;
    private TextView sensor_data_two;
    private TextView sensor_data_three;

    private TextView sensor_info_name;
    private TextView sensor_info_vendor;
    private TextView sensor_info_version;
    private TextView sensor_info_power;
    private TextView sensor_info_resolution;
    private TextView sensor_info_range;
    private TextView sensor_info_delay;

    /**
     * Created during construction on the UI thread, so the runnables it posts run there.
     */
    private final Handler handler = new Handler();
    private Runnable graphRunner;
    private Spinner spinner;
    Toolbar toolbar;
    private LineGraphSeries<DataPoint> seriesX;
    private LineGraphSeries<DataPoint> seriesY;
    private LineGraphSeries<DataPoint> seriesZ;
    private Viewport viewport;
    /**
     * X value of the next sample. It is not reset on pause, so after a resume the graph continues
     * from where it stopped.
     */
    private int lastX = 0;

    /**
     * Returns a new Bundle whose only entry maps the key npa to the string 1.
     */
    public Bundle getNonPersonalizedAdsBundle() {
        Bundle extras = new Bundle();
        extras.putString("npa", "1");
        return extras;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A window feature must be requested before setContentView; requesting it afterwards
        // throws.
        this.getWindow().requestFeature(Window.FEATURE_ACTION_BAR);
        setContentView(R.layout.activity_accelaration1);
        spref = getSharedPreferences("pref_ads", MODE_PRIVATE);
        // Read from the pref_ads store, defaulting to 0 when the key was never saved.
        ads_const = spref.getInt("ads_const", 0);
        ctx = this;
        spinner = findViewById(R.id.spinner1);
        toolbar = findViewById(R.id.toolBar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        context = this;
        listenerSpinnerSelect();

        sensor_data_one = (TextView) findViewById(R.id.sensordata_value_one_data);
        sensor_data_two = (TextView) findViewById(R.id.sensordata_value_two_data);
        sensor_data_three = (TextView) findViewById(R.id.sensordata_value_three_data);

        sensor_info_name = (TextView) findViewById(R.id.sensorinfo_value_one_data);
        sensor_info_vendor = (TextView) findViewById(R.id.sensorinfo_value_two_data);
        sensor_info_version = (TextView) findViewById(R.id.sensorinfo_value_three_data);
        sensor_info_power = (TextView) findViewById(R.id.sensorinfo_value_four_data);
        sensor_info_resolution = (TextView) findViewById(R.id.sensorinfo_value_five_data);
        sensor_info_range = (TextView) findViewById(R.id.sensorinfo_value_six_data);
        sensor_info_delay = (TextView) findViewById(R.id.sensorinfo_value_seven_data);


        mSensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        // Null when the device has no linear-acceleration sensor; every later use of mSensor here
        // checks for that.
        mSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_LINEAR_ACCELERATION);
        if (mSensor != null) {
            // Prefixing with an empty string makes setText receive text; passing the int from
            // getVersion directly would make setText treat it as a resource id.
            sensor_info_name.setText("" + mSensor.getName());
            sensor_info_vendor.setText("" + mSensor.getVendor());
            sensor_info_version.setText("" + mSensor.getVersion());
            // Multiplying by 1000, rounding, then dividing by 1000f keeps three decimals, e.g.
            // 0.12345 becomes 123.45, rounds to 123, and shows as 0.123.
            sensor_info_power.setText((Math.round(mSensor.getPower() * 1000) / 1000f) + " mA");
            sensor_info_resolution.setText((Math.round(mSensor.getResolution() * 1000) / 1000f) + " m/s" + "\u00B2");
            sensor_info_range.setText((Math.round(mSensor.getMaximumRange() * 1000) / 1000f) + " m/s" + "\u00B2");
            sensor_info_delay.setText(mSensor.getMinDelay() + " \u03bcs");
        }
        graph = findViewById(R.id.sensordiagram_graph);
        // X values are sample counters rather than times, so their labels are hidden.
        graph.getGridLabelRenderer().setHorizontalLabelsVisible(false);
        graph.getGridLabelRenderer().setGridColor(getResources().getColor(R.color.colorDarkGrey));
        graph.getGridLabelRenderer().setHorizontalLabelsColor(getResources().getColor(R.color.colorDarkGrey));
        graph.getGridLabelRenderer().setVerticalLabelsColor(getResources().getColor(R.color.colorDarkGrey));
        graph.getGridLabelRenderer().setVerticalAxisTitleColor(getResources().getColor(R.color.colorDarkGrey));
        graph.getLegendRenderer().setAlign(LegendRenderer.LegendAlign.TOP);
        graph.getLegendRenderer().setTextColor(getResources().getColor(R.color.colorWhite));
        graph.getLegendRenderer().setVisible(true);
        // Applies the colors set above to the renderer.
        graph.getGridLabelRenderer().reloadStyles();
        seriesX = new LineGraphSeries<>();
        seriesX.setTitle(getResources().getString(R.string.sensor_x_));
        seriesX.setColor(getResources().getColor(R.color.colorBlue));
        graph.addSeries(seriesX);
        seriesY = new LineGraphSeries<>();
        seriesY.setTitle(getResources().getString(R.string.sensor_y_));
        seriesY.setColor(getResources().getColor(R.color.colorGreen));
        graph.addSeries(seriesY);
        seriesZ = new LineGraphSeries<>();
        seriesZ.setTitle(getResources().getString(R.string.sensor_z_));
        seriesZ.setColor(getResources().getColor(R.color.colorRed));
        graph.addSeries(seriesZ);
        viewport = graph.getViewport();
        viewport.setScrollable(true);
        // With both bounds manual, the viewport does not rescale to the data; GraphRunner moves
        // the x-window itself.
        viewport.setXAxisBoundsManual(true);
        viewport.setYAxisBoundsManual(true);
        viewport.setMinX(0);
        viewport.setMaxX(GRAPH_X_MAX_VIEW);
        if (mSensor != null) {
            // Leaves a margin of 5 past the sensor's range on each side, e.g. a range of 19.6
            // gives bounds of -24.6 to 24.6.
            viewport.setMinY((mSensor.getMaximumRange() * -1) - 5);
            viewport.setMaxY(mSensor.getMaximumRange() + 5);
        } else {
            viewport.setMinY(-105);
            viewport.setMaxY(105);
        }
    }

    @Override
    public final void onSensorChanged(SensorEvent event) {
        // Indexes 0, 1 and 2 are the X, Y and Z acceleration.
        accelX = event.values[0];
        accelY = event.values[1];
        accelZ = event.values[2];
    }

    @Override
    public final void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    protected void onResume() {
        super.onResume();
        // SENSOR_DELAY_GAME asks for fast delivery; only the newest value per axis is kept, and
        // the runner decides how often it is drawn.
        mSensorManager.registerListener(this, mSensor, SensorManager.SENSOR_DELAY_GAME);
        // A fresh runner is created on every resume and held in graphRunner, since onPause removes
        // callbacks by that same reference.
        graphRunner = new GraphRunner();
        // Keeps the new runner in the field so onPause removes exactly the instance that keeps
        // reposting itself.
        handler.postDelayed(graphRunner, 1);
    }

    @Override
    protected void onPause() {
        super.onPause();
        mSensorManager.unregisterListener(this);
        // Without this, the runner would keep reposting itself after the screen is hidden.
        handler.removeCallbacks(graphRunner);
    }

    /**
     * One tick: move the window if needed, append the current values, refresh the three labels,
     * then repost itself 10 ms later.
     */
    class GraphRunner implements Runnable {

        public void run() {
            // scroll the viewport once enough points have been drawn
            if (lastX > GRAPH_X_MAX_VIEW * 3 / 8) {
                // Scrolling starts at lastX = 151 with offset 0, so the offset always trails lastX
                // by 151. For example, at lastX = 200 the window is 49 to 449.
                viewport.setMinX(graphOffset);
                viewport.setMaxX(graphOffset + GRAPH_X_MAX_VIEW);
                graphOffset++;
            }
            // scrollToEnd is false because the viewport is moved by hand above; each series keeps
            // at most 150 points, dropping the oldest, so at lastX = 200 it holds x = 51 to 200.
            seriesX.appendData(new DataPoint(lastX, accelX), false, GRAPH_X_MAX_VIEW * 3 / 8);
            seriesY.appendData(new DataPoint(lastX, accelY), false, GRAPH_X_MAX_VIEW * 3 / 8);
            seriesZ.appendData(new DataPoint(lastX, accelZ), false, GRAPH_X_MAX_VIEW * 3 / 8);
            lastX++;
            sensor_data_one.setText((Math.round(accelX * 1000) / 1000f) + " m/s" + "\u00B2");
            sensor_data_two.setText((Math.round(accelY * 1000) / 1000f) + " m/s" + "\u00B2");
            sensor_data_three.setText((Math.round(accelZ * 1000) / 1000f) + " m/s" + "\u00B2");
            handler.postDelayed(this, 10); // reschedule the handler
        }
    }


    /**
     * Has the public void (View) shape that a layout's android:onClick needs; it opens the spinner
     * as if it had been tapped.
     */
    public void optionsspinner(View view) {
        spinner.performClick();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // android.R.id.home is the up arrow enabled in onCreate; tapping it closes this screen and
        // returns to the one below.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * True only when there is an active network that is connected or connecting; no active network
     * gives false.
     */
    public boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnectedOrConnecting()) {
            return true;
        }
        return false;
    }

    public void listenerSpinnerSelect() {

    }
}
