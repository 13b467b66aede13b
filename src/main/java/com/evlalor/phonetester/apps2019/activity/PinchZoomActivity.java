/*
 * Shows a single ImageViewWithZoom, created in code, as the whole screen, and closes the activity
 * when back is pressed.
 */
package com.evlalor.phonetester.apps2019.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.evlalor.phonetester.apps2019.view.ImageViewWithZoom;

public class PinchZoomActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(new ImageViewWithZoom(this));
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
}
