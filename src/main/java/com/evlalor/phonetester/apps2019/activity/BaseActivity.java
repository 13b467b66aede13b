package com.evlalor.phonetester.apps2019.activity;

import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import com.evlalor.phonetester.apps2019.R;

/**
 * The start that the list and test screens share: the layout, its toolbar as the support action
 * bar with an up arrow that closes the screen, and its info text where it has one.
 */
public class BaseActivity extends AppCompatActivity {
    protected TextView tvInfo;

    protected void setScreen(int layout) {
        setContentView(layout);
        setSupportActionBar((Toolbar) findViewById(R.id.toolBar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        tvInfo = findViewById(R.id.tvInfo);
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }
}
