/*
 * Holds process-wide state in public fields (decibel readings, screen factors, flags) and a static
 * list of share targets, with helpers that derive values from them. onCreate computes the
 * pixels-per-dp factor and checks for a speech recognizer, so getPxDouble and
 * bSupportVoiceRecognizer are only meaningful after it has run. Sound measuring goes through a
 * SoundMeterListener built with this object, started by startListener and stopped by stopListener.
 */
package com.evlalor.phonetester.apps2019.otherclass;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.support.multidex.MultiDex;
import android.support.multidex.MultiDexApplication;
import android.util.TypedValue;

import java.util.ArrayList;
import java.util.Iterator;

public class App extends MultiDexApplication {
    private static final String PROPERTY_ID = "UA-XXXXXXXX-X";
    public static int GENERAL_TRACKER;
    public int CALIBETE = 0;
    public boolean bActiveMeter = false;
    public boolean bServiceActive = false;
    public boolean bSupportVoiceRecognizer = false;
    public double dDecibelAvg = 0.0d;
    public double dDecibelCount = 0.0d;
    public double dDecibelCurrent = 0.0d;
    public double dDecibelMax = 0.0d;
    public double dDecibelMin = 0.0d;
    public double dDecibelSum = 0.0d;
    public double dDipPx = 0.0d;
    public double dMaxDecibelVal = 120.0d;
    public float fPxPerDp = 0.0f;
    public int iMainInterval = 200;
    public int iScreenHeight = 0;
    public int iScreenWidth = 0;
    public SoundMeterListener listener;
    public ArrayList<Double> listDecibels = new ArrayList<>();
    PackageInfo packageInfo;
    public static ArrayList<ResolveInfo> shareApps = new ArrayList<>();

    public enum TrackerName {
        APP_TRACKER,
        GLOBAL_TRACKER,
        ECOMMERCE_TRACKER
    }

    public PackageInfo getPackageInfo(){
        return packageInfo;
    }

    public void setPackageInfo(PackageInfo packageInfo){
        this.packageInfo = packageInfo;
    }

    public Bundle getNonPersonalizedAdsBundle() {
        Bundle extras = new Bundle();
        extras.putString("npa", "1");
        return extras;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        MultiDex.install(this);
        // This is the pixel size of one dp, e.g. 3.0 on a density-3 screen. Until this runs,
        // fPxPerDp stays 0.
        this.fPxPerDp = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1.0f, getResources().getDisplayMetrics());

        setSupports();
    }

    /**
     * Matches by substring: it returns true when any stored package name contains the given one,
     * so a stored "com.a.b" matches a query of "com.a". It returns false on an empty list.
     */
    public static Boolean findApp(ResolveInfo resInfo) {
        Iterator<ResolveInfo> iterator = shareApps.iterator();
        while (iterator.hasNext()) {
            ResolveInfo appInfo = iterator.next();
            if (appInfo.activityInfo.packageName.contains(resInfo.activityInfo.packageName)) {
                return true;
            }
        }
        return false;
    }

    public static void addApp(ResolveInfo resInfo) {
        shareApps.add(resInfo);
    }

    /**
     * Builds a new list of the entries that do not match under the same substring rule as findApp,
     * so every matching entry is dropped, not just the first.
     */
    public static void removeApp(ResolveInfo resInfo) {
        ArrayList<ResolveInfo> keptApps = new ArrayList<>();
        Iterator<ResolveInfo> iterator = shareApps.iterator();
        while (iterator.hasNext()) {
            ResolveInfo appInfo = iterator.next();
            if (!appInfo.activityInfo.packageName.contains(
                    resInfo.activityInfo.packageName)) {
                keptApps.add(appInfo);
            }
        }
        shareApps = keptApps;
    }

    /**
     * Counts the run of readings at or above 90 at the end of listDecibels: for [95, 80, 92, 91]
     * the scan stops at 80 and returns 2. An empty list gives 0, as does any exception.
     */
    public int getLast90s() {
        try {
            int nLast90s = 0;
            for (int nIdx = this.listDecibels.size() - 1; nIdx >= 0 && this.listDecibels.get(nIdx) >= 90.0d; nIdx--) {
                nLast90s++;
            }
            return nLast90s;
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * Scales by 1.5 and by dDipPx, then truncates to int, so 60 with dDipPx 2.0 gives 180. dDipPx
     * starts at 0, so the result is 0 until it is set.
     */
    public int getGraphVal(double value) {
        return (int) (value * 1.5d * this.dDipPx);
    }

    public void startListener() {
        try {
            this.listener = new SoundMeterListener(this);
            listener.start();
        } catch (Exception e) {
        }
    }

    public double getPxDouble(double val) {
        return this.fPxPerDp * val;
    }

    /**
     * If startListener never ran, listener is null and the exception is caught, so the call does
     * nothing.
     */
    public void stopListener() {
        try {
            this.listener.stop();
        } catch (Exception e) {
        }
    }

    /**
     * bSupportVoiceRecognizer becomes true only when at least one activity can handle the
     * speech-recognition intent.
     */
    public void setSupports() {
        boolean supported = true;
        if (getPackageManager().queryIntentActivities(new Intent("android.speech.action.RECOGNIZE_SPEECH"), 0).size() <= 0) {
            supported = false;
        }
        this.bSupportVoiceRecognizer = supported;
    }
}
