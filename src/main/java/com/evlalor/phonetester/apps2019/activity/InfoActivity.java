package com.evlalor.phonetester.apps2019.activity;

import com.evlalor.phonetester.apps2019.R;

/**
 * The device-info list: the same list as TestActivity, with the information screens.
 */
public class InfoActivity extends TestActivity {

    public InfoActivity() {
        names = R.array.info_list;
        screens = new Class<?>[]{DeviceActivity.class, MemoryActivity.class, SimCardActivity.class,
                NetworkInfoActivity.class, SensorActivity.class, AppListActivity.class,
                ChangeConsent_Activity.class};
    }
}
