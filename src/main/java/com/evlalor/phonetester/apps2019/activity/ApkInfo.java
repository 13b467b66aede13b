package com.evlalor.phonetester.apps2019.activity;

import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.widget.TextView;

import com.evlalor.phonetester.apps2019.R;
import com.evlalor.phonetester.apps2019.otherclass.App;

/**
 * Shows the package that AppListAdapter left in App: label, package name, version, install and
 * update times and requested permissions.
 */
public class ApkInfo extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text);
        setSupportActionBar((Toolbar) findViewById(R.id.toolBar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        PackageInfo packageInfo = ((App) getApplication()).getPackageInfo();
        String permissions = packageInfo.requestedPermissions == null ? ""
                : TextUtils.join("\n", packageInfo.requestedPermissions);
        ((TextView) findViewById(R.id.tvInfo)).setText(getString(R.string.apk_info,
                packageInfo.applicationInfo.loadLabel(getPackageManager()), packageInfo.packageName,
                packageInfo.versionName, packageInfo.versionCode, packageInfo.firstInstallTime,
                packageInfo.lastUpdateTime, permissions));
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }
}
