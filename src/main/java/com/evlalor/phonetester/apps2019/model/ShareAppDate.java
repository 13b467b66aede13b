/*
 * A single lazily created instance keeps four device strings, each written through its own setter.
 */
package com.evlalor.phonetester.apps2019.model;

/**
 * Holds the device facts that DeviceActivity shows, for the rest of the app.
 */
public class ShareAppDate {
    private static ShareAppDate instance;
    String device_Model, deviceManufactures, OS_Version, api_Level;

    public static ShareAppDate getInstance() {
        // The first call creates the instance and later calls return that same one, so values set
        // through any caller are held in one place.
        if (instance == null) {
            instance = new ShareAppDate();
        }
        return instance;
    }

    public void setDevice_Model(String device_Model) {
        this.device_Model = device_Model;
    }

    public void setDeviceManufactures(String deviceManufactures) {
        this.deviceManufactures = deviceManufactures;
    }

    public void setOS_Version(String OS_Version) {
        this.OS_Version = OS_Version;
    }

    public void setApi_Level(String api_Level) {
        this.api_Level = api_Level;
    }
}
