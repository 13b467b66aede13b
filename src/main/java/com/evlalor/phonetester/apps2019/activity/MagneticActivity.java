/*
 * Shows live readings from the device's default magnetic field sensor as three numbers and a
 * scrolling three-line graph, along with the sensor's fixed properties. onSensorChanged stores the
 * latest x, y and z values in fields. A GraphRunnable posted on the main-thread handler reads
 * those fields on each tick and plots them. onResume registers the listener and starts the
 * runnable, and onPause unregisters it and removes the runnable, so sampling and drawing only run
 * while the screen is in the foreground.
 */
package com.evlalor.phonetester.apps2019.activity;

import android.annotation.SuppressLint;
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

public class MagneticActivity extends AppCompatActivity implements SensorEventListener {

    Context context;
    SharedPreferences spref;
    int ads_const,ad_code;
    private Sensor mSensor;
    private SensorManager mSensorManager;
    private GraphView graph;
    Toolbar toolbar;
    private Context ctx;
    private Spinner spinner;
    private LineGraphSeries<DataPoint> seriesX;
    private LineGraphSeries<DataPoint> seriesY;
    private LineGraphSeries<DataPoint> seriesZ;
    private final int GRAPH_X_MAX_VIEW = 400;
    private final int GRAPH_Y_MAX_VIEW = 40;
    private float valueX = 0;
    private float valueY = 0;
    private float valueZ = 0;
    private TextView sensor_info_name;
    private TextView sensor_info_vendor;
    private TextView sensor_info_version;
    private TextView sensor_info_power;
    private TextView sensor_info_resolution;
    private TextView sensor_info_range;
    private TextView sensor_info_delay;
    private TextView sensor_data_one;
    private TextView sensor_data_two;
    private TextView sensor_data_three;
    private double magnitude;
    private float graphOffset = 0;
    private final Handler handler = new Handler();
    private Runnable graphrunner;
    private Viewport viewport;
    private int lastX = 0;
    /**
     * Builds a new Bundle on each call whose only entry is the string "1" under the key "npa".
     */
    public Bundle getNonPersonalizedAdsBundle() {
        Bundle extras = new Bundle();
        extras.putString("npa", "1");

        return extras;
    }

    @SuppressLint("WrongConstant")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().requestFeature(Window.FEATURE_ACTION_BAR);
        setContentView(R.layout.activity_magnetic1);
        // The stored int is read with a default of 0 when the "pref_ads" file has no "ads_const"
        // entry.
        spref = getSharedPreferences("pref_ads",MODE_PRIVATE);
        ads_const=spref.getInt("ads_const",0);

        ctx = this;
        spinner = (Spinner) findViewById(R.id.spinner1);
        toolbar = (Toolbar) findViewById(R.id.toolBar);
        setSupportActionBar(toolbar);
        // Showing the up arrow makes the toolbar send android.R.id.home, which
        // onOptionsItemSelected handles by finishing the activity.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        context=this;


        toolbar=(Toolbar)findViewById(R.id.toolBar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        context=this;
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
        // getDefaultSensor returns null on devices without a magnetometer, so every use of mSensor
        // below is guarded by a null check.
        mSensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        mSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);

        if (mSensor != null) {
            sensor_info_name.setText("" + mSensor.getName());
            sensor_info_vendor.setText("" + mSensor.getVendor());
            sensor_info_version.setText("" + mSensor.getVersion());
            // Math.round on a float times 1000 gives an int, and the float cast makes the division
            // fractional, so the value keeps three decimals, e.g. 0.123456 becomes 123.456, rounds
            // to 123 and ends as 0.123.
            sensor_info_power
                    .setText(((float) Math.round((mSensor.getPower()) * 1000) / 1000) + " mA");
            sensor_info_resolution
                    .setText(((float) Math.round((mSensor.getResolution()) * 1000) / 1000) + " μT");
            sensor_info_range.setText(
                    ((float) Math.round((mSensor.getMaximumRange()) * 1000) / 1000) + " μT");
            sensor_info_delay.setText(mSensor.getMinDelay() + " μs");
        }

        graph = (GraphView) findViewById(R.id.sensordiagram_graph);
        graph.getGridLabelRenderer().setHorizontalLabelsVisible(false);
        graph.getGridLabelRenderer().setGridColor(getResources().getColor(R.color.colorDarkGrey));
        graph.getGridLabelRenderer().setHorizontalLabelsColor(getResources().getColor(R.color.colorDarkGrey));
        graph.getGridLabelRenderer().setVerticalLabelsColor(getResources().getColor(R.color.colorDarkGrey));
        graph.getGridLabelRenderer()
                .setVerticalAxisTitleColor(getResources().getColor(R.color.colorDarkGrey));
        graph.getLegendRenderer().setAlign(LegendRenderer.LegendAlign.TOP);
        graph.getLegendRenderer().setTextColor(getResources().getColor(R.color.colorWhite));
        graph.getLegendRenderer().setVisible(true);
        graph.getGridLabelRenderer().reloadStyles();

        this.seriesX = new LineGraphSeries<>();
        this.seriesX.setTitle(getResources().getString(R.string.sensor_x_));
        this.seriesX.setColor(getResources().getColor(R.color.colorBlue));
        this.graph.addSeries(this.seriesX);
        this.seriesY = new LineGraphSeries<>();
        this.seriesY.setTitle(getResources().getString(R.string.sensor_y_));
        this.seriesY.setColor(getResources().getColor(R.color.colorGreen));
        this.graph.addSeries(this.seriesY);
        this.seriesZ = new LineGraphSeries<>();
        this.seriesZ.setTitle(getResources().getString(R.string.sensor_z_));
        this.seriesZ.setColor(getResources().getColor(R.color.colorRed));
        this.graph.addSeries(this.seriesZ);

        this.viewport = this.graph.getViewport();
        this.viewport.setScrollable(true);
        // With manual bounds the graph does not rescale to the data; only GraphRunnable moves the
        // x window after this point.
        this.viewport.setXAxisBoundsManual(true);
        this.viewport.setYAxisBoundsManual(true);
        this.viewport.setMinX(0);
        this.viewport.setMaxX(GRAPH_X_MAX_VIEW);
        if (mSensor != null) {
            // The y range is the sensor's maximum range plus a margin of 5 on each side, e.g. a
            // range of 100 gives -105 to 105, the same bounds used when there is no sensor.
            this.viewport.setMinY((mSensor.getMaximumRange() * -1) - 5);
            this.viewport.setMaxY(mSensor.getMaximumRange() + 5);
        } else {
            this.viewport.setMinY(-105);
            this.viewport.setMaxY(105);
        }
    }

    @Override
    public final void onAccuracyChanged(Sensor sensor, int accuracy) { }

    @Override
    public final void onSensorChanged(SensorEvent event) {
        this.valueX = event.values[0];
        this.valueY = event.values[1];
        this.valueZ = event.values[2];
        // Computes the length of the field vector, e.g. components (3, 4, 0) give 5, and then caps
        // it at 200.
        this.magnitude = Math.sqrt((this.valueX * this.valueX) + (this.valueY * this.valueY) + (this.valueZ * valueZ));
        if (this.magnitude > 200) {
            this.magnitude = 200;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A new GraphRunnable is created on each resume, and its reference is kept so onPause can
        // remove that exact instance from the handler.
        mSensorManager.registerListener(this, mSensor, SensorManager.SENSOR_DELAY_NORMAL);
        this.graphrunner = new GraphRunnable();
        // The first tick runs after 1 ms, and from then on the runnable reposts itself.
        this.handler.postDelayed(graphrunner, 1);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Unregistering the listener and removing the callback together stops both sampling and
        // the 10 ms redraw loop while the activity is paused.
        mSensorManager.unregisterListener(this);
        this.handler.removeCallbacks(this.graphrunner);
    }

    public void optionsspinner(View v){
        // Opens the spinner as if it had been tapped; the passed View is not used.
        spinner.performClick();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning true makes the inflated menu visible.
        getMenuInflater().inflate(R.menu.menu_main,menu);return true;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            case android.R.id.home:
                finish();
                return true;
            default:return super.onOptionsItemSelected(item);
        }
    }

    // Plots the latest readings every 10 ms; scrolls the viewport once more than 150 points were drawn
    class GraphRunnable implements Runnable {

        @Override
        public void run() {
            if (lastX > 150) {
                viewport.setMinX(graphOffset);
                viewport.setMaxX(graphOffset + GRAPH_X_MAX_VIEW);
                graphOffset += 1;
            }
            // The false argument leaves scrolling to the manual viewport above. The limit of 150
            // makes each series drop its oldest point, so after 200 ticks only x values 50 to 199
            // remain.
            seriesX.appendData(new DataPoint(lastX, valueX), false, 150);
            seriesY.appendData(new DataPoint(lastX, valueY), false, 150);
            seriesZ.appendData(new DataPoint(lastX, valueZ), false, 150);
            // lastX is the shared x coordinate for all three series and also decides when
            // scrolling begins.
            lastX++;

            // The same three-decimal rounding as the sensor info, e.g. 12.34567 becomes 12346
            // after rounding and is shown as 12.346 μT.
            sensor_data_one.setText(((float) Math.round(valueX * 1000) / 1000) + " μT");
            sensor_data_two.setText(((float) Math.round(valueY * 1000) / 1000) + " μT");
            sensor_data_three.setText(((float) Math.round(valueZ * 1000) / 1000) + " μT");

            // Reposting itself on each run keeps the loop going until onPause removes it.
            handler.postDelayed(this, 10);
        }
    }
    public boolean isOnline() {
        // getActiveNetworkInfo returns null when there is no active network, which the null check
        // turns into false.
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return (netInfo != null && netInfo.isConnectedOrConnecting());
    }
}
