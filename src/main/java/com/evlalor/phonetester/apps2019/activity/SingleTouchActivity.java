package com.evlalor.phonetester.apps2019.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.evlalor.phonetester.apps2019.view.SingleTouchEventView;

/**
 * <p>Simple activity that demonstrates one-finger touch and movement.
 */
public class SingleTouchActivity extends AppCompatActivity {

    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The view is built in code with a null attribute set, so no layout resource is involved
        // and it fills the whole content area.
        SingleTouchEventView view = new SingleTouchEventView(this, null);

        setContentView(view);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

}
