/*
 * Opens HeadphoneActivity when a headset is plugged in, at most once per plug-in, if the "openapp"
 * preference is "on". It keeps a "launched" flag in the same preferences file. Plugging in (state
 * 1) moves that flag from absent or "closed" to "opened" and starts the activity, and unplugging
 * (state 0) sets it back to "closed". A repeated plug-in broadcast while the flag reads "opened"
 * therefore starts nothing.
 */
package com.evlalor.phonetester.apps2019.otherclass;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.evlalor.phonetester.apps2019.activity.HeadphoneActivity;

public class AudioJackReceiver extends BroadcastReceiver {
    SharedPreferences launchdata;
    boolean appopened = false;

    @Override
    @SuppressLint("WrongConstant")
    public void onReceive(Context context, Intent intent) {

        launchdata = context.getSharedPreferences("launched", Context.MODE_PRIVATE);
        // This second lookup replaces the first, so both the "openapp" switch and the "launched"
        // flag are read from and written to the "openapp" file.
        launchdata = context.getSharedPreferences("openapp", Context.MODE_PRIVATE);

        // Without this key, or with any value other than "on", every broadcast is ignored.
        if (launchdata.contains("openapp")) {

            String oapp = launchdata.getString("openapp", "");

            if (oapp.equalsIgnoreCase("on")) {

                String action = intent.getAction();
                if (action.equals("android.intent.action.HEADSET_PLUG")) {
                    // A missing "state" extra gives -1 and falls to the default branch, which does
                    // nothing.
                    switch (intent.getIntExtra("state", -1)) {
                        case 0:
                            // A "launched" value other than "opened" or "closed" is left as it is.
                            if (launchdata.contains("launched")) {
                                String strtext = launchdata.getString("launched", "");
                                if (strtext.equalsIgnoreCase("opened")) {
                                    SharedPreferences.Editor editor = launchdata.edit();
                                    editor.putString("launched", "closed");
                                    editor.apply();
                                } else if (!strtext.equalsIgnoreCase("closed")) {
                                }
                            } else {
                                SharedPreferences.Editor editor = launchdata.edit();
                                editor.putString("launched", "closed");
                                editor.apply();
                            }
                            break;
                        case 1:
                            // Only the absent and "closed" cases launch the activity; "opened" or
                            // any other value does nothing.
                            if (launchdata.contains("launched")) {
                                String strtext = launchdata.getString("launched", "");
                                if (strtext.equalsIgnoreCase("opened")) {
                                } else if (strtext.equalsIgnoreCase("closed")) {

                                    SharedPreferences.Editor editor = launchdata.edit();
                                    editor.putString("launched", "opened");
                                    editor.apply();
                                    Intent sendIntent = new Intent(context, HeadphoneActivity.class);
                                    // Starting an activity from a context that is not an Activity
                                    // requires FLAG_ACTIVITY_NEW_TASK.
                                    sendIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    context.startActivity(sendIntent);
                                }
                            } else {
                                SharedPreferences.Editor editor = launchdata.edit();
                                editor.putString("launched", "opened");
                                editor.apply();
                                Intent sendIntent = new Intent(context, HeadphoneActivity.class);
                                sendIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                context.startActivity(sendIntent);
                            }
                            break;
                        default:
                            break;
                    }
                }
            } else if (oapp.equalsIgnoreCase("off")) {

            }
        }
    }
}
