package com.evlalor.phonetester.apps2019.internet;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.evlalor.phonetester.apps2019.R;
import com.evlalor.phonetester.apps2019.activity.BaseActivity;

/**
 * Internet test: says whether the device is online and on which network type, and checks again
 * on the button.
 */
public class InternetActicity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setScreen(R.layout.activity_check);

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
}
