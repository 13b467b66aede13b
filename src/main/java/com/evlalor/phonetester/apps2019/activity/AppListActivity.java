/*
 * Queries the installed packages with their requested permissions. It builds a second list holding
 * each package's ApplicationInfo in the same order. Both lists go to AppListAdapter with the
 * PackageManager, shown in a vertical RecyclerView.
 */
package com.evlalor.phonetester.apps2019.activity;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.evlalor.phonetester.apps2019.R;
import com.evlalor.phonetester.apps2019.adapter.AppListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the installed apps. The application infos are taken from the package list index by
 * index, as AppListAdapter needs.
 */
public class AppListActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setScreen(R.layout.activity_apps);

        PackageManager packageManager = getPackageManager();
        // GET_PERMISSIONS makes each returned PackageInfo carry its requestedPermissions; without
        // the flag that field stays null.
        List<PackageInfo> packageList = packageManager.getInstalledPackages(PackageManager.GET_PERMISSIONS);
        List<ApplicationInfo> applist = new ArrayList<>();
        // Adding in loop order keeps entry i of applist belonging to entry i of packageList.
        for (PackageInfo packageInfo : packageList) {
            applist.add(packageInfo.applicationInfo);
        }
        RecyclerView recyclerView = findViewById(R.id.list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(new AppListAdapter(this, packageList, packageManager, applist));
    }
}
