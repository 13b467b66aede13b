/*
 * Registers a receiver for the battery-changed broadcast in onResume and unregisters it in
 * onPause, so updates arrive only while the screen is in front. Each broadcast becomes one
 * formatted text in the shared info view. Status, plug and health codes are used as indexes into
 * string arrays.
 */
package com.evlalor.phonetester.apps2019.camera_activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Bundle;

import com.evlalor.phonetester.apps2019.R;
import com.evlalor.phonetester.apps2019.activity.BaseActivity;

/**
 * Charging test: battery temperature, level, state, plug, voltage and health from the battery
 * broadcast, kept current while the screen shows.
 */
public class BatteryTemp extends BaseActivity {

    BroadcastReceiver batteryReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The broadcast carries the temperature in tenths of a degree Celsius.
            float temperature = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0) / 10f;
            // Integer percentage: level 45 of scale 50 gives 45 * 100 / 50 = 90. A missing scale
            // defaults to 100, so the raw level is used as it is.
            int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0) * 100
                    / intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
            // The status, plugged and health codes index their arrays directly, so each array
            // needs an entry for every code the broadcast can send. Plugged 0 means running on
            // battery, and the defaults of 1 for status and health are the platform's unknown
            // codes.
            tvInfo.setText(getString(R.string.battery_info, temperature, level,
                    getResources().getStringArray(R.array.battery_status)[intent.getIntExtra(BatteryManager.EXTRA_STATUS, 1)],
                    getResources().getStringArray(R.array.battery_plugged)[intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0)],
                    intent.getIntExtra(BatteryManager.EXTRA_VOLTAGE, 0),
                    getResources().getStringArray(R.array.battery_health)[intent.getIntExtra(BatteryManager.EXTRA_HEALTH, 1)]));
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setScreen(R.layout.activity_text);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // ACTION_BATTERY_CHANGED is sticky, so registering delivers the last battery state at once
        // and the text fills without waiting for a change.
        registerReceiver(batteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with the registration in onResume; unregistering a receiver that is not registered
        // throws, so the two calls must stay in these matching lifecycle methods.
        unregisterReceiver(batteryReceiver);
    }
}
