package com.evlalor.phonetester.apps2019.Camera;

/**
 * Settings shared by the test screens.
 */
public class ConfigData {
    public static boolean noInterstitial;
}
