package com.evlalor.phonetester.apps2019.otherclass;

import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

/**
 * Keeps AudioJackReceiver registered while it runs: the headset-plug broadcast reaches only
 * receivers registered at run time.
 */
public class keyservice extends Service {
    AudioJackReceiver receiver = new AudioJackReceiver();

    @Override
    public void onCreate() {
        super.onCreate();
        registerReceiver(receiver, new IntentFilter(Intent.ACTION_HEADSET_PLUG));
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(receiver);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
