/*
 * Runs a hardware-key test in which the user taps Start and then presses the back, volume and menu
 * keys, and each accepted key swaps its icon and prompt text. Progress is kept in three boolean
 * flags that arrive as the intent extras "back", "volumeup" and "volumedown". They are passed on
 * unchanged whenever the screen restarts itself or hands over to TestActivity. onClick drives the
 * Start/Done button and the skip label, and onKeyDown handles the keys. Before Start, back
 * restarts the screen; after Start, back finishes the run once both volume keys have been seen.
 */
package com.evlalor.phonetester.apps2019.activity;

import android.app.WallpaperInfo;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.evlalor.phonetester.apps2019.Camera.ConfigData;
import com.evlalor.phonetester.apps2019.R;

public class ButtonActivity extends AppCompatActivity implements View.OnClickListener {
    private Button btnTestButtonStart;
    private TextView tvContentButtonTest, tvTimeButtonTest, skip;
    private ImageView ivBack, ivVolumeHigh, ivVolumeLow, ivMenu, ivPower, ivHome;
    private int count = 0;
    /**
     * Set on the first Start tap; until then onKeyDown treats back as a restart of this screen
     * rather than a test step.
     */
    private boolean finish = false;
    /**
     * The three key flags record which keys were pressed; isFirstPressOk marks that Start was
     * tapped once, so the next tap leaves for TestActivity.
     */
    private boolean isBackChecked, isDownVolumeChekced, isFirstPressOk, isUpVolumeChecked, skipkr;
    private Intent result;
    int ads_const,ad_code;

    SharedPreferences spref;


    /**
     * Builds a new Bundle on each call, holding one string entry, "npa" = "1".
     */
    public Bundle getNonPersonalizedAdsBundle() {
        Bundle extras = new Bundle();
        extras.putString("npa", "1");
        return extras;
    }

    private WallpaperInfo context;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_buttons);

        spref = getSharedPreferences("pref_ads",MODE_PRIVATE);

        // Read with 0 as the default, the same value ChangeConsent_Activity stores for the yes
        // answer, so a user who never answered counts as 0.
        ads_const = spref.getInt("ads_const",0);

        setSupportActionBar((Toolbar) findViewById(R.id.toolBar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);


        findViewById();
        setOnClick();

        skip.setOnClickListener( this);

        // Each flag defaults to false, so a fresh launch starts with no key done, while a restart
        // from onKeyDown carries earlier progress forward.
        isBackChecked = getIntent().getBooleanExtra("back", false);
        isUpVolumeChecked = getIntent().getBooleanExtra("volumeup", false);
        isDownVolumeChekced = getIntent().getBooleanExtra("volumedown", false);
    }

    private void setOnClick() {
        btnTestButtonStart.setOnClickListener(this);
        skip.setOnClickListener(this);
    }

    /**
     * Takes no arguments, so it overloads Activity.findViewById, and the call in onCreate resolves
     * here; it binds the views the handlers change.
     */
    private void findViewById() {
        ivBack = (ImageView) findViewById(R.id.ivback);
        ivMenu = (ImageView) findViewById(R.id.ivMenu);
        ivVolumeHigh = (ImageView) findViewById(R.id.ivVolumeHigh);
        ivVolumeLow = (ImageView) findViewById(R.id.ivVolumeLow);
        skip = (TextView) findViewById(R.id.skip);
        btnTestButtonStart = (Button) findViewById(R.id.btnStart);
        tvContentButtonTest = (TextView) findViewById(R.id.tvContentTest);
        tvTimeButtonTest = (TextView) findViewById(R.id.tvTimeTest);
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnStart:

                // On the second tap the flags go to TestActivity and this screen finishes; the
                // statements below still run on that tap.
                if (isFirstPressOk) {
                    Intent intent = new Intent(this, TestActivity.class);
                    intent.putExtra("back", isBackChecked);
                    intent.putExtra("volumeup", isUpVolumeChecked);
                    intent.putExtra("volumedown", isDownVolumeChekced);
                    startActivity(intent);
                    finish();
                }
                // The first tap relabels the button Done, shows the back-key prompt and sets
                // finish, which moves onKeyDown from restart mode to test mode.
                isFirstPressOk = true;
                btnTestButtonStart.setText(getString(R.string.lablel_done));
                ivBack.setImageResource(R.drawable.back_btn);
                tvTimeButtonTest.setVisibility(View.GONE);
                tvContentButtonTest.setText(getString(R.string.test_button_back_tap));
                finish = true;
                break;
            // Skip only shows the volume-up icon and prompt; no flag is set, so the key itself
            // still has to be pressed.
            case R.id.skip:

                ivVolumeHigh.setImageResource(R.drawable.vol_up);
                tvContentButtonTest.setText(getString(R.string.test_button_volume_up_tap));
                break;
        }
    }

    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {

        // Until Start has been pressed, back only restarts this screen with the current flags.
        if (keyCode == KeyEvent.KEYCODE_BACK && !finish) {
            Intent intent = new Intent(ButtonActivity.this, ButtonActivity.class);
            intent.putExtra("back", isBackChecked);
            intent.putExtra("volumeup", isUpVolumeChecked);
            intent.putExtra("volumedown", isDownVolumeChekced);
            // The "interstitial" extra is added on this restart path and on the completed-run
            // path, but not when the Start button leaves for TestActivity.
            intent.putExtra("interstitial", ConfigData.noInterstitial);
            startActivity(intent);
            finish();
            return true;
        }

        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // In test mode, back always marks itself done and moves the prompt on to the menu
                // step.
                ivBack.setImageResource(R.drawable.back_btn);
                ivMenu.setImageResource(R.drawable.power_btn);
                tvContentButtonTest.setText(getString(R.string.test_button_menu_tap));
                isBackChecked = true;
                // Back completes the run only after both volume keys have been seen, and hands the
                // flags on to TestActivity. Until then the event is consumed and the activity stays.
                if (!(isDownVolumeChekced && isUpVolumeChecked)) {

                    return true;
                }
                result = new Intent(this, TestActivity.class);
                result.putExtra("back", isBackChecked);
                result.putExtra("volumeup", isUpVolumeChecked);
                result.putExtra("volumedown", isDownVolumeChekced);
                result.putExtra("interstitial", ConfigData.noInterstitial);
                startActivity(result);
                finish();
                return true;
            // Marks volume up and prompts for volume down; returning true consumes the press
            // instead of passing it to the superclass.
            case KeyEvent.KEYCODE_VOLUME_UP:
                ivVolumeHigh.setImageResource(R.drawable.vol_up);
                ivVolumeLow.setImageResource(R.drawable.vol_down);
                tvContentButtonTest.setText(getString(R.string.test_button_volume_down_tap));
                isUpVolumeChecked = true;
                return true;
            // Only marks the flag and icon; the prompt stays until back completes the run.
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                ivVolumeLow.setImageResource(R.drawable.vol_down);
                isDownVolumeChekced = true;
                return true;
            // The power key event is consumed here and never reaches the superclass.
            case KeyEvent.KEYCODE_POWER:
                return true;
            // While skipkr is false, the press shows the volume-up step and is consumed; otherwise
            // count is cleared and the event falls through to the superclass.
            case KeyEvent.KEYCODE_MENU:
                if (!skipkr) {
                    ivMenu.setImageResource(R.drawable.power_btn);
                    ivVolumeHigh.setImageResource(R.drawable.vol_up);
                    tvContentButtonTest.setText(getString(R.string.test_button_volume_up_tap));
                    return true;
                }
                count = 0;
        }
        return super.onKeyDown(keyCode, keyEvent);
    }

    @Override
    public void onBackPressed() {

        super.onBackPressed();
        finish();
    }

    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    public boolean onOptionsItemSelected(MenuItem menuItem) {
        int itemId = menuItem.getItemId();
        // Only the up arrow closes the screen; every other item goes to the superclass.
        if (itemId != android.R.id.home) {
            return super.onOptionsItemSelected(menuItem);
        }
        finish();
        return true;
    }

    /**
     * Returns true when an active network exists and is connected or still connecting; with no
     * active network, it returns false.
     */
    public boolean isOnline() {
        NetworkInfo activeNetworkInfo = ((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }
}
