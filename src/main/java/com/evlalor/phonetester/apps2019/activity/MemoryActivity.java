/*
 * Shows the device's RAM, internal storage and external storage as text and as used/free pie
 * charts. The size getters do two jobs: they return a formatted string for a TextView and also
 * store a megabyte figure in a field (totalRam, freeRam, freeInternal, totalInternal, freeExtrnal,
 * totalExtrnal). The chart setters read those fields, so onResume must run the getters before the
 * chart setters. While the screen is resumed, a Handler-posted runnable rewrites the two RAM texts
 * every second, and onPause removes it. External storage is taken from the primary external
 * directory or, failing that, from paths built from environment variables.
 */
package com.evlalor.phonetester.apps2019.activity;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.StatFs;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.intrusoft.scatter.ChartData;
import com.intrusoft.scatter.PieChart;
import com.evlalor.phonetester.apps2019.R;
import com.evlalor.phonetester.apps2019.commons.CommonMethod;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MemoryActivity extends AppCompatActivity {
    public static final String TAG = "MemoryActivity";
    /**
     * Selectors passed to getFileSize to choose which megabyte field receives the measured size.
     */
    private static final int INTERNAL_FREE = 1;
    private static final int INTERNAL_TOTAL = 2;
    private static final int EXTERNAL_FREE = 3;
    private static final int EXTERNAL_TOTAL = 4;
    Toolbar toolbar;
    Context context;
    /**
     * Created with the no-argument constructor on the UI thread, so posted runnables run on the
     * main looper and may touch views directly.
     */
    Handler mHandler = new Handler();
    public double difterntRam;
    public double difterntInternal;
    public double ramPercentage;
    public double internalPercentage;
    private Context mContext;
    private PieChart pieChartRam;
    private PieChart pieChartInternal;
    private TextView tvTotalRam;
    private TextView tvFreeRam;
    private TextView tvInternalFree;
    private TextView tvInternalTotal;
    private double totalRam, freeRam, freeInternal, totalInternal, freeExtrnal, totalExtrnal,
            difrentExtrnal, externalPercentage;
    /**
     * Kept in a field so onPause can remove exactly the runnable that autoUpdateRam posted.
     */
    private Runnable mRunnable;
    SharedPreferences spref;
    int ads_const;
    int ad_code;
    private PieChart chartExternal;
    private LinearLayout llExternal;
    private TextView tvExternalTotal;
    private TextView tvExternalFree;
    private TextView tvExternalFreeLbl;

    /**
     * Returns a new Bundle holding the single extra "npa" set to "1".
     */
    public Bundle getNonPersonalizedAdsBundle() {
        Bundle extras = new Bundle();
        extras.putString("npa", "1");
        return extras;
    }



    /**
     * Splits an absolute path on "/" so the last element is the final folder name, used to pick
     * out a numeric user id.
     */
    private static final Pattern DIR_SEPORATOR = Pattern.compile("/");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_memory);

        spref = getSharedPreferences("pref_ads", Context.MODE_PRIVATE);
        // Reads the stored integer or 0 when the key has never been written.
        ads_const = spref.getInt("ads_const", 0);

        toolbar = findViewById(R.id.toolBar);
        setSupportActionBar(toolbar);
        // getSupportActionBar is non-null here only because setSupportActionBar has just installed
        // the toolbar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        context = MemoryActivity.this;


        tvTotalRam = (TextView) findViewById(R.id.tvTotatal);
        tvFreeRam = (TextView) findViewById(R.id.tvFree);
        tvInternalFree = (TextView) findViewById(R.id.tvInternalFree);
        tvInternalTotal = (TextView) findViewById(R.id.tvInternalTotal);
        pieChartRam = (PieChart) findViewById(R.id.pie_chart);
        pieChartRam.setAboutChart(getString(R.string.ram));
        pieChartInternal = (PieChart) findViewById(R.id.chartInternal);
        pieChartInternal.setAboutChart(getString(R.string.internal_storage));
        chartExternal = (PieChart) findViewById(R.id.chartExternal);
        chartExternal.setAboutChart(getString(R.string.external_storage));

        llExternal = (LinearLayout) findViewById(R.id.llExternal);

        tvExternalTotal = (TextView) findViewById(R.id.tvExternalTotal);
        tvExternalFree = (TextView) findViewById(R.id.tvExternalFree);
        tvExternalFreeLbl = (TextView) findViewById(R.id.tvExternalFreeLbl);

    }

    @Override
    public void onResume() {
        super.onResume();


        // Schedules the first RAM refresh one second from now; the immediate values are written a
        // few lines below.
        autoUpdateRam();

        // Runs before setExtranlChart because the external getters it calls are what fill
        // totalExtrnal and freeExtrnal.
        getExtranalStorage();
        // These two getters fill freeInternal and totalInternal, which setInternalChart reads
        // right after.
        tvInternalFree.setText(getAvailableInternalMemorySize());
        tvInternalTotal.setText(getTotalInternalMemorySize());

        // getRam and getRAMSize also fill totalRam and freeRam, so they must run before
        // setRamChart.
        tvTotalRam.setText(getRam() + "");
        tvFreeRam.setText(getRAMSize() + "");
        setRamChart();
        setInternalChart();

        setExtranlChart();


    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the self-reposting refresh chain; without this, RamUpdater would keep posting
        // itself while the activity is not visible.
        mHandler.removeCallbacks(mRunnable);
    }


    /**
     * Collects candidate storage roots in a HashSet, so duplicate paths appear once and the
     * returned array's order follows the set's iteration, not the order in which paths were added.
     */
    public static String[] getStorageDirectories() {
        // Final set of paths
        final Set<String> availableDir = new HashSet<>();
        // Primary physical SD-CARD (not emulated)
        final String rawExternalStorage = System.getenv("EXTERNAL_STORAGE");
        // All Secondary SD-CARDs (all exclude primary) separated by ":"
        final String rawSecondaryStoragesStr = System.getenv("SECONDARY_STORAGE");
        // Primary emulated SD-CARD
        final String rawEmulatedStorageTarget = System.getenv("EMULATED_STORAGE_TARGET");
        // With no emulated target, the primary path comes straight from EXTERNAL_STORAGE, or from
        // the fixed default when that variable is empty.
        if (TextUtils.isEmpty(rawEmulatedStorageTarget)) {
            // Device has physical external storage; use plain paths.
            if (TextUtils.isEmpty(rawExternalStorage)) {
                // EXTERNAL_STORAGE undefined; falling back to default.
                availableDir.add("/storage/sdcard0");
            } else {
                availableDir.add(rawExternalStorage);
            }
        }
        else{

            // Device has emulated storage; external storage paths should have
            // userId burned into them.
            final String rawUserId;
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
                rawUserId = "";
            } else {
                // Example: "/storage/emulated/0" splits to a last element "0", which parses as an
                // integer, so the path added becomes the emulated target plus "/0".
                final String path = Environment.getExternalStorageDirectory().getAbsolutePath();
                final String[] folders = DIR_SEPORATOR.split(path);
                final String lastFolder = folders[folders.length - 1];
                boolean isDigit = false;
                try {
                    // Used only as a parse test; a NumberFormatException leaves isDigit false and
                    // the user id empty, so the bare emulated target is added.
                    Integer.valueOf(lastFolder);
                    isDigit = true;
                } catch (NumberFormatException ignored) {
                }
                rawUserId = isDigit ? lastFolder : "";
            }
            // /storage/emulated/0[1,2,...]
            if (TextUtils.isEmpty(rawUserId)) {
                availableDir.add(rawEmulatedStorageTarget);
            } else {
                availableDir.add(rawEmulatedStorageTarget + File.separator + rawUserId);
            }
        }
        // Add all secondary storages
        if (!TextUtils.isEmpty(rawSecondaryStoragesStr)) {
            // All Secondary SD-CARDs splited into array
            final String[] rawSecondaryStorages = rawSecondaryStoragesStr.split(File.pathSeparator);
            // File.pathSeparator is ":" on Android, so each colon-separated entry becomes its own
            // path in the set.
            Collections.addAll(availableDir, rawSecondaryStorages);
        }

        final String[] dirs = availableDir.toArray(new String[availableDir.size()]);
        return dirs;
    }

    private void autoUpdateRam() {
        // A new RamUpdater is created on every resume; because onPause removes the stored one,
        // only one refresh chain runs per resumed period.
        mRunnable = new RamUpdater();
        mHandler.postDelayed(mRunnable, 1000);
    }

    /**
     * Reposts itself after each run, giving a one-second refresh loop; it updates only the text,
     * so the RAM pie chart keeps the values drawn in onResume.
     */
    class RamUpdater implements Runnable {
        @Override
        public void run() {
            tvTotalRam.setText(getRam() + "");
            tvFreeRam.setText(getRAMSize() + "");
            mHandler.postDelayed(this, 1000);
        }
    }

    @SuppressLint({"NewApi", "WrongConstant"})

    public String getRAMSize() {

        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        activityManager.getMemoryInfo(mi);

        // Works from kilobytes and picks the largest unit whose value is strictly above 1.
        // Example: 3,221,225,472 bytes gives 3,145,728 KB, giga = 3.0, shown as "3 GB", and mega =
        // 3072.
        long kiloBytes = mi.availMem / 1024;

        String amount = "";
        String unit = "";
        DecimalFormat decimalFormat = new DecimalFormat("#.##");
        double tera = kiloBytes / 1048576.0 / 1024.0;
        double giga = kiloBytes / 1048576.0;
        double mega = kiloBytes / 1024.0;
        // The comparisons are strict, so exactly 1 GB (giga = 1.0) falls through to the MB branch
        // and shows "1024 MB".
        if (tera > 1) {
            unit = " TB";


            amount = decimalFormat.format(tera);
        } else if (giga > 1) {
            unit = " GB";

            amount = decimalFormat.format(giga);
        } else if (mega > 1) {
            unit = " MB";

            amount = decimalFormat.format(mega);
        } else {
            unit = " KB";
            amount = decimalFormat.format(kiloBytes);

        }

        // Stores megabytes whatever unit was displayed, so the RAM chart always compares totalRam
        // and freeRam in the same unit.
        freeRam = mega;
        return amount.concat(unit);
    }

    public String getRam() {

        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        activityManager.getMemoryInfo(mi);
        String amount = "";
        String unit = "";

        // On API 16 and above the total comes from MemoryInfo.totalMem; older releases read
        // /proc/meminfo instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {

            long kiloBytes = mi.totalMem / 1024;
            DecimalFormat decimalFormat = new DecimalFormat("#.##");
            double tera = kiloBytes / 1048576.0 / 1024.0;
            double giga = kiloBytes / 1048576.0;
            double mega = kiloBytes / 1024.0;
            if (tera > 1) {
                unit = " TB";

                amount = decimalFormat.format(tera);
            } else if (giga > 1) {
                unit = " GB";

                amount = decimalFormat.format(giga);
            } else if (mega > 1) {
                unit = " MB";
                amount = decimalFormat.format(mega);

            } else {
                unit = " KB";
                amount = decimalFormat.format(kiloBytes);

            }

            // Like freeRam, the total is kept in megabytes for setRamChart regardless of the
            // displayed unit.
            totalRam = mega;
            return amount.concat(unit);

        } else {
            DecimalFormat decimalFormat = new DecimalFormat("#.##");

            RandomAccessFile memInfoFile;
            try {
                memInfoFile = new RandomAccessFile("/proc/meminfo", "r");
            } catch (IOException e) {
                e.printStackTrace();
                return "";
            }
            try {

                // The first line of /proc/meminfo holds the total memory in kB
                Pattern p = Pattern.compile("(\\d+)");
                Matcher m = p.matcher(memInfoFile.readLine());
                String value = "";
                // Keeps the last run of digits on the line, so the number taken is the final one
                // that appears.
                while (m.find()) {
                    value = m.group(1);

                }
                memInfoFile.close();

                // The value read is already in kilobytes, so the same divisors as the API path
                // apply without first dividing by 1024.
                double tera = Double.parseDouble(value) / 1048576.0 / 1024.0;
                double giga = Double.parseDouble(value) / 1048576.0;
                double mega = Double.parseDouble(value) / 1024.0;
                if (tera > 1) {
                    unit = " TB";

                    amount = decimalFormat.format(tera);
                } else if (giga > 1) {
                    unit = " GB";

                    amount = decimalFormat.format(giga);
                } else if (mega > 1) {
                    unit = " MB";
                    amount = decimalFormat.format(mega);

                } else {
                    unit = " KB";
                    amount = decimalFormat.format(Double.parseDouble(value));

                }
                totalRam = mega;
                return amount.concat(unit);
            } catch (IOException e1) {
                e1.printStackTrace();
                return "";
            } catch (Throwable e2) {
                // Also catches a null first line or a line without digits (an empty value fails
                // parseDouble); in these cases "" is returned and totalRam keeps its previous
                // value.
                return "";
            }
        }
    }

    public String getAvailableInternalMemorySize() {
        File path = Environment.getDataDirectory();
        StatFs stat = new StatFs(path.getPath());
        // Byte count is blocks times block size, both widened to long before multiplying, then
        // formatted and stored by getFileSize.
        long blockSize = stat.getBlockSize();
        long availableBlocks = stat.getAvailableBlocks();
        return getFileSize(availableBlocks * blockSize, INTERNAL_FREE);
    }

    public String getTotalInternalMemorySize() {
        File path = Environment.getDataDirectory();
        StatFs stat = new StatFs(path.getPath());
        long blockSize = stat.getBlockSize();
        long totalBlocks = stat.getBlockCount();
        return getFileSize(totalBlocks * blockSize, INTERNAL_TOTAL);
    }

    private void setInternalChart() {
        // Used share in percent. Example: totalInternal 32000 MB and freeInternal 8000 MB give
        // 24000 used, 75 percent, so the slices read "75%" and "25%".
        difterntInternal = totalInternal - freeInternal;
        internalPercentage = (difterntInternal * 100) / totalInternal;

        float usedPercentage = (float) internalPercentage;
        float freePercentage = 100 - usedPercentage;

        List<ChartData> chartData = new ArrayList<>();
        // Each slice gets a label rounded to a whole percent and the unrounded float as its
        // weight; all three charts use the same colour pair for used and free.
        chartData.add(new ChartData(Math.round(usedPercentage) + "%", usedPercentage, Color.parseColor("#ffffff"), Color.parseColor("#81c277")));
        chartData.add(new ChartData(Math.round(freePercentage) + "%", freePercentage, Color.parseColor("#ffffff"), Color.parseColor("#00bcd4")));
        pieChartInternal.setChartData(chartData);

    }

    private void setRamChart() {
        difterntRam = totalRam - freeRam;
        // totalRam and freeRam are both megabytes from the getters, so the ratio is
        // unit-independent.
        ramPercentage = (difterntRam * 100) / totalRam;

        float usedPercentage = (float) ramPercentage;
        float freePercentage = 100 - usedPercentage;
        Log.e(TAG, "Free Percentage" + freePercentage);
        Log.e(TAG, "Used Percentage" + usedPercentage);

        List<ChartData> chartData = new ArrayList<>();

        chartData.add(new ChartData(Math.round(usedPercentage) + "%", usedPercentage, Color.parseColor("#ffffff"), Color.parseColor("#81c277")));
        chartData.add(new ChartData(Math.round(freePercentage) + "%", freePercentage, Color.parseColor("#ffffff"), Color.parseColor("#00bcd4")));
        pieChartRam.setChartData(chartData);

    }

    private void setExtranlChart() {
        difrentExtrnal = totalExtrnal - freeExtrnal;
        // Relies on the external getters having set both fields in getExtranalStorage during the
        // same onResume.
        externalPercentage = (difrentExtrnal * 100) / totalExtrnal;

        float usedPercentage = (float) externalPercentage;
        float freePercentage = 100 - usedPercentage;
        Log.e(TAG, "Free Percentage" + freePercentage);
        Log.e(TAG, "Used Percentage" + usedPercentage);

        List<ChartData> chartData = new ArrayList<>();
        chartData.add(new ChartData(Math.round(usedPercentage) + "%", usedPercentage, Color.parseColor("#ffffff"), Color.parseColor("#81c277")));
        chartData.add(new ChartData(Math.round(freePercentage) + "%", freePercentage, Color.parseColor("#ffffff"), Color.parseColor("#00bcd4")));
        chartExternal.setChartData(chartData);
    }

    @SuppressLint("WrongConstant")
    private void getExtranalStorage() {

        // The primary external directory is treated as a separate card only when both its total
        // and free strings differ from the internal ones; equal strings suggest the same
        // partition.
        if (!CommonMethod.getTotalInternalMemorySize().equalsIgnoreCase(getTotalExternalMemorySize())
                && !CommonMethod.getAvailableInternalMemorySize().equalsIgnoreCase(getAvailableExternalMemorySize())) {
            tvExternalTotal.setText(getTotalExternalMemorySize());
            tvExternalFree.setText(getAvailableExternalMemorySize());
            llExternal.setVisibility(View.VISIBLE);
        } else {
            // Fallback: with two or more candidate roots, the element at index 1 is measured,
            // which is whichever path the HashSet iterates second.
            String externalStorageDirectories[] = getStorageDirectories();
            if (externalStorageDirectories.length > 1) {
                final File firstFile = new File(externalStorageDirectories[1]);
                tvExternalTotal.setText("" + getTotalExternalMemorySize(firstFile));
                tvExternalFree.setText("" + getAvailableExternalMemorySize(firstFile));
                llExternal.setVisibility(View.VISIBLE);
            } else {
                // With no second root the external section is hidden; the external chart is still
                // filled from whatever the external fields hold.
                llExternal.setVisibility(View.GONE);
            }
        }
    }

    public String getAvailableExternalMemorySize() {
        File path = Environment.getExternalStorageDirectory();
        StatFs stat = new StatFs(path.getPath());
        long blockSize = stat.getBlockSize();
        long availableBlocks = stat.getAvailableBlocks();
        // Also stores freeExtrnal through getFileSize, which setExtranlChart reads.
        return getFileSize(availableBlocks * blockSize, EXTERNAL_FREE);
    }

    public String getAvailableExternalMemorySize(File dir) {
        StatFs stat = new StatFs(dir.getPath());
        long blockSize = stat.getBlockSize();
        long availableBlocks = stat.getAvailableBlocks();
        return getFileSize(availableBlocks * blockSize, EXTERNAL_FREE);
    }

    public String getTotalExternalMemorySize() {
        // Returns null instead of a size when CommonMethod reports no external memory, and in that
        // case totalExtrnal is not updated.
        if (CommonMethod.externalMemoryAvailable()) {
            File path = Environment.getExternalStorageDirectory();
            StatFs stat = new StatFs(path.getPath());
            long blockSize = stat.getBlockSize();
            long totalBlocks = stat.getBlockCount();
            return getFileSize(totalBlocks * blockSize, EXTERNAL_TOTAL);
        } else {
            return null;
        }
    }

    /**
     * Same as the no-argument version but measures the given directory; the availability check
     * still refers to the primary external storage.
     */
    public String getTotalExternalMemorySize(File dir) {
        if (CommonMethod.externalMemoryAvailable()) {
            StatFs stat = new StatFs(dir.getPath());
            long blockSize = stat.getBlockSize();
            long totalBlocks = stat.getBlockCount();
            return getFileSize(totalBlocks * blockSize, EXTERNAL_TOTAL);
        } else {
            return null;
        }
    }

    /**
     * Formats a byte count with 1024-based units and also stores it, in whole MB, in the field
     * chosen by from (one of the INTERNAL_/EXTERNAL_ constants). A size of zero or below
     * returns "0" and leaves that field unchanged.
     */
    public String getFileSize(long size, int from) {
        if (size <= 0)
            return "0";
        String result = CommonMethod.formatSize(size);
        // Remember the size in MB for the chart of the matching storage
        switch (from) {
            case INTERNAL_FREE:
                // Long division truncates to whole megabytes. Example: 5,000,000,000 bytes /
                // 1,048,576 = 4768.
                freeInternal = size / (1024 * 1024);
                break;
            case INTERNAL_TOTAL:
                totalInternal = size / (1024 * 1024);
                break;
            case EXTERNAL_FREE:
                freeExtrnal = size / (1024 * 1024);
                break;
            // Any other value of from matches no case, so no field changes and only the formatted
            // string is returned.
            case EXTERNAL_TOTAL:
                totalExtrnal = size / (1024 * 1024);
                break;
        }
        return result;

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Calls finish after the default back handling so the activity closes.
        finish();
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);

        // Returning true makes the inflated menu visible.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();


        // The toolbar's up arrow closes this screen and reports the event as handled; any other
        // item goes to the default handling.
        if (id == android.R.id.home) {

            finish();

        }

        else
            return super.onOptionsItemSelected(item);

        return true;
    }

    public boolean isOnline() {
        ConnectivityManager cm =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        // A null NetworkInfo means no active network, so the result is false; otherwise true while
        // connected or still connecting.
        return netInfo != null && netInfo.isConnectedOrConnecting();
    }

}
