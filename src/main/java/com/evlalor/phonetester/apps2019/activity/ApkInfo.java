/*
 * Fetches the PackageInfo held by the App object and renders it into the shared info text with the
 * apk_info format string. The label, version, times and permissions all come from that one object.
 */
package com.evlalor.phonetester.apps2019.activity;

import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.text.TextUtils;

import com.evlalor.phonetester.apps2019.R;
import com.evlalor.phonetester.apps2019.otherclass.App;

/**
 * Shows the package that AppListAdapter left in App: label, package name, version, install and
 * update times and requested permissions.
 */
public class ApkInfo extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setScreen(R.layout.activity_text);

        PackageInfo packageInfo = ((App) getApplication()).getPackageInfo();
        // requestedPermissions is null for a package that asks for none, which becomes empty text
        // here; otherwise each permission goes on a line of its own.
        String permissions = packageInfo.requestedPermissions == null ? ""
                : TextUtils.join("\n", packageInfo.requestedPermissions);
        tvInfo.setText(getString(R.string.apk_info,
                packageInfo.applicationInfo.loadLabel(getPackageManager()), packageInfo.packageName,
                packageInfo.versionName, packageInfo.versionCode, packageInfo.firstInstallTime,
                packageInfo.lastUpdateTime, permissions));
    }
}
