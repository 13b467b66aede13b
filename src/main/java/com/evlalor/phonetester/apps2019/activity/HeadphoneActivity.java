/*
 * Plays one of two raw tones on request: leftplay plays R.raw.left and rightplay plays
 * R.raw.right, sharing a single MediaPlayer so only one plays at a time. Every button handler
 * first vibrates for 50 ms. The "openapp" preference holds "on" or "off" and decides whether
 * keyservice is started or stopped when the screen opens; onoff flips it. The first tone also
 * stores a "firstlaunch" marker in the "ratecountvalue" preferences unless a marker already
 * exists, and onDestroy releases any player still held.
 */
package com.evlalor.phonetester.apps2019.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.evlalor.phonetester.apps2019.R;
import com.evlalor.phonetester.apps2019.otherclass.keyservice;

public class HeadphoneActivity extends AppCompatActivity {

    Handler mHandler;
    boolean adclosed;
    Context context;
    Toolbar toolbar;


    /**
     * Index 0 is played by leftplay and index 1 by rightplay.
     */
    int[] tone = {R.raw.left, R.raw.right};
    /**
     * Null until the first tone is played; after that it is the most recently created player.
     */
    MediaPlayer playtune;
    SharedPreferences launchdata;
    int backButtonCount;
    SharedPreferences spref;
    int ads_const;

    public Bundle getNonPersonalizedAdsBundle() {
        Bundle extras = new Bundle();
        extras.putString("npa", "1");
        return extras;
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_headphone);

        spref = getSharedPreferences("pref_ads", MODE_PRIVATE);
        ads_const = spref.getInt("ads_const", 0);

        this.toolbar = (Toolbar) findViewById(R.id.toolBar);
        setSupportActionBar(this.toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        this.context = HeadphoneActivity.this;

        this.launchdata = getSharedPreferences("openapp", MODE_PRIVATE);
        // A stored "on" starts keyservice and "off" stops it; any other value does neither. With
        // no value yet, "on" is written and the service is started, so a first visit behaves as
        // "on".
        if (this.launchdata.contains("openapp")) {
            String appvalue = this.launchdata.getString("openapp", "");
            if (appvalue.equalsIgnoreCase("on")) {
                startService(new Intent(this, keyservice.class));
            } else if (appvalue.equalsIgnoreCase("off")) {
                stopService(new Intent(this, keyservice.class));
            }
        } else {
            Editor edit = this.launchdata.edit();
            edit.putString("openapp", "on");
            edit.apply();
            startService(new Intent(this, keyservice.class));
        }

        SharedPreferences sharedpreferences = getSharedPreferences("ratecountvalue", MODE_PRIVATE);
        Editor mm = sharedpreferences.edit();
        if (!(sharedpreferences.contains("ratedone") || sharedpreferences.contains("firstlaunch"))) {
        }
    }

    /**
     * Only vibrates for 50 ms; morebt below does the same and nothing more.
     */
    public void ratebt(View v) {
        ((Vibrator) getSystemService(Context.VIBRATOR_SERVICE)).vibrate(50);
    }

    public void morebt(View v) {
        ((Vibrator) getSystemService(Context.VIBRATOR_SERVICE)).vibrate(50);
    }

    public void leftplay(View v) {
        ((Vibrator) getSystemService(Context.VIBRATOR_SERVICE)).vibrate(50);

        // The marker is written only once: if "ratedone" or "firstlaunch" already exists nothing
        // is stored, and commit writes it synchronously.
        SharedPreferences sharedpreferences = getSharedPreferences("ratecountvalue", MODE_PRIVATE);
        Editor mm = sharedpreferences.edit();
        if (!(sharedpreferences.contains("ratedone") || sharedpreferences.contains("firstlaunch"))) {
            mm.putInt("firstlaunch", 100);
            mm.commit();
        }

        // A player that is still playing is stopped, reset and released before it is replaced, so
        // two tones never overlap; one that has finished is released too.
        if (this.playtune == null) {
            this.playtune = MediaPlayer.create(this, this.tone[0]);
            this.playtune.start();
        } else if (this.playtune.isPlaying()) {
            this.playtune.stop();
            this.playtune.reset();
            this.playtune.release();
            this.playtune = MediaPlayer.create(this, this.tone[0]);
            this.playtune.start();
        } else {
            this.playtune.release();
            this.playtune = MediaPlayer.create(this, this.tone[0]);
            this.playtune.start();
        }
        // On completion the player is reset, not released, so the next tap finds isPlaying false
        // and takes the release branch before creating a new player.
        this.playtune.setOnCompletionListener(new OnCompletionListener() {
            public void onCompletion(MediaPlayer mp) {
                HeadphoneActivity.this.playtune.reset();
            }
        });
    }

    @SuppressLint("WrongConstant")
    public void rightplay(View v) {
        ((Vibrator) getSystemService(Context.VIBRATOR_SERVICE)).vibrate(50);

        SharedPreferences sharedpreferences = getSharedPreferences("ratecountvalue", MODE_PRIVATE);
        Editor mm = sharedpreferences.edit();
        if (!(sharedpreferences.contains("ratedone") || sharedpreferences.contains("firstlaunch"))) {
            mm.putInt("firstlaunch", 100);
            mm.commit();
        }
        if (this.playtune == null) {
            this.playtune = MediaPlayer.create(this, this.tone[1]);
            this.playtune.start();
        } else if (this.playtune.isPlaying()) {
            this.playtune.stop();
            this.playtune.reset();
            this.playtune.release();
            this.playtune = MediaPlayer.create(this, this.tone[1]);
            this.playtune.start();
        } else {
            this.playtune.release();
            this.playtune = MediaPlayer.create(this, this.tone[1]);
            this.playtune.start();
        }
        this.playtune.setOnCompletionListener(new OnCompletionListener() {
            public void onCompletion(MediaPlayer mp) {
                HeadphoneActivity.this.playtune.reset();
            }
        });
    }

    /**
     * A stored "on" becomes "off" and "off" becomes "on", each followed by a start of keyservice;
     * any other stored value returns with nothing changed. A missing key is written as "on" and
     * the service is started.
     */
    public void onoff(View v) {
        ((Vibrator) getSystemService(Context.VIBRATOR_SERVICE)).vibrate(50);
        if (this.launchdata.contains("openapp")) {
            String appvalue = this.launchdata.getString("openapp", "");
            if (appvalue.equalsIgnoreCase("on")) {
                Editor edit = this.launchdata.edit();
                edit.putString("openapp", "off");
                edit.apply();
                startService(new Intent(this, keyservice.class));
                return;
            } else if (appvalue.equalsIgnoreCase("off")) {
                Editor edit2 = this.launchdata.edit();
                edit2.putString("openapp", "on");
                edit2.apply();
                startService(new Intent(this, keyservice.class));
                return;
            } else {
                return;
            }
        }
        Editor edit3 = this.launchdata.edit();
        edit3.putString("openapp", "on");
        edit3.apply();
        startService(new Intent(this, keyservice.class));
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onDestroy() {
        // A player exists only if leftplay or rightplay ran; releasing it here frees it when the
        // screen goes away.
        if (this.playtune != null) {
            this.playtune.release();
        }
        super.onDestroy();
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
        if (activeNetworkInfo == null || !activeNetworkInfo.isConnectedOrConnecting()) {
            return false;
        }
        return true;
    }
}
