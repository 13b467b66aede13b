package com.evlalor.phonetester.apps2019.internet;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.evlalor.phonetester.apps2019.R;

/**
 * Internet test: says whether the device is online and on which network type, and checks again
 * on the button.
 */
public class InternetActicity extends AppCompatActivity {
    TextView tvInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check);
        setSupportActionBar((Toolbar) findViewById(R.id.toolBar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        tvInfo = findViewById(R.id.tvInfo);
        Button btnCheck = findViewById(R.id.btnCheck);
        btnCheck.setText(R.string.check_again);
        btnCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                check();
            }
        });
        check();
    }

    /**
     * Online while the active network is connected or still connecting, as isOnline() reads it on
     * the other screens.
     */
    void check() {
        NetworkInfo activeNetworkInfo = ((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        if (activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting()) {
            tvInfo.setText(getString(R.string.online, activeNetworkInfo.getTypeName()));
        } else {
            tvInfo.setText(R.string.offline);
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }
}
