/*
 * Asks the SensorManager for every sensor with TYPE_ALL, copies each sensor's name into a list in
 * the order returned, and shows that list through SensorAdapter in a vertical RecyclerView.
 */
package com.evlalor.phonetester.apps2019.activity;

import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.evlalor.phonetester.apps2019.R;
import com.evlalor.phonetester.apps2019.adapter.SensorAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists every sensor of the device by name, one row each.
 */
public class SensorActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setScreen(R.layout.activity_sensors);

        List<String> sensorList = new ArrayList<>();
        // Only names are kept; a device that reports no sensors yields an empty list and so an
        // empty screen.
        for (Sensor sensor : ((SensorManager) getSystemService(SENSOR_SERVICE)).getSensorList(Sensor.TYPE_ALL)) {
            sensorList.add(sensor.getName());
        }
        RecyclerView recyclerView = findViewById(R.id.list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(new SensorAdapter(sensorList));
    }
}
