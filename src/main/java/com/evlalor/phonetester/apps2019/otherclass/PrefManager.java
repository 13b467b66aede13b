/*
 * Stores and reads one first-launch flag in a private SharedPreferences file; the constructor
 * opens the preferences and one editor, and both methods reuse them.
 */
package com.evlalor.phonetester.apps2019.otherclass;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefManager {
    private static final String IS_FIRST_TIME_LAUNCH ="IsFirstTimeLaunch";
    private static final String PREF_NAME ="appcompany_rail_ind";
    Context _context;
    int PRIVATE_MODE = 0 ; SharedPreferences pref ; SharedPreferences.Editor editor;
    public PrefManager(Context context) {
        this._context=context;
        pref= _context.getSharedPreferences(PREF_NAME,PRIVATE_MODE);
        editor= pref.edit();
    }

    public void setFirstTimeLaunch(boolean isFirstTime){
        editor.putBoolean(IS_FIRST_TIME_LAUNCH,isFirstTime); editor.commit();
    }

    /**
     * Defaults to true, so a fresh install reports a first launch until setFirstTimeLaunch(false)
     * has been committed.
     */
    public boolean isFirstTimeLaunch(){ return pref.getBoolean(IS_FIRST_TIME_LAUNCH,true); }
}
