/*
 * Gathers device identity and build details and shows them on one screen, all inside onCreate.
 * Values come from android.os.Build, TelephonyManager, Settings.Secure, the Bluetooth adapter and
 * WifiManager. The model, manufacturer, OS version label and API level are also copied into the
 * ShareAppDate singleton, taken from the text views after they are filled. A reflective scan of
 * Build.VERSION_CODES finds the constant name for the running SDK level to build the version
 * label.
 */
package com.evlalor.phonetester.apps2019.activity;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.RequiresApi;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.telephony.TelephonyManager;
import android.text.format.Formatter;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.evlalor.phonetester.apps2019.R;
import com.evlalor.phonetester.apps2019.commons.UTILS;
import com.evlalor.phonetester.apps2019.model.ShareAppDate;

import java.lang.reflect.Field;

public class DeviceActivity extends AppCompatActivity {

    public static final String TAG = "DeviceActivity";
    TelephonyManager mTelephonyManager;
    TextView mTextViewModel, mTextViewManufacture, mTextViewIMEI, mTextViewIMEI1, mTextViewIMEI1Label, mTextViewSimOperator, mTextViewAPILevel, mTextViewVersion, mTextViewProduct, mTextViewBuildID,
            mTextViewFingerPrint, tvDeviceId, tvGsfId, tvBlutoothMac, tvWifi, tvIp;
    /**
     * mContext and context both end up pointing at this activity; mContext is the one used for the
     * Wi-Fi service lookup.
     */
    private Context mContext;
Context context;
    /**
     * A field rather than a local, because the version scan in onCreate leaves the matching
     * constant name here for the version label.
     */
    String fieldName = "";
    Toolbar toolbar;
    SharedPreferences spref;
    int ads_const,ad_code;


    public Bundle getNonPersonalizedAdsBundle() {
        Bundle extras = new Bundle();
        extras.putString("npa", "1");
        return extras;
    }



    @SuppressLint("MissingPermission")
    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_device1);

        spref = getSharedPreferences("pref_ads",MODE_PRIVATE);

        // The stored consent value is read with 0 as its default.
        ads_const = spref.getInt("ads_const",0);

        toolbar = (Toolbar) findViewById(R.id.toolBar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        context = DeviceActivity.this;



        mTelephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        mTelephonyManager.getDeviceId();
        mContext = this;
        mTextViewModel = (TextView) findViewById(R.id.details_info_lable_model_value);
        mTextViewManufacture = (TextView) findViewById(R.id.details_info_lable_manufacture_value);
        mTextViewIMEI = (TextView) findViewById(R.id.details_info_lable_imei_value);
        mTextViewIMEI1 = (TextView) findViewById(R.id.details_info_lable_imei_value_1);
        mTextViewIMEI1Label = (TextView) findViewById(R.id.details_info_lable_imei_1);
        mTextViewSimOperator = (TextView) findViewById(R.id.details_info_lable_operator_value);
        mTextViewProduct = (TextView) findViewById(R.id.details_info_lable_product_value);
        mTextViewVersion = (TextView) findViewById(R.id.details_info_lable_version_value);
        mTextViewAPILevel = (TextView) findViewById(R.id.details_info_lable_api_level_value);
        mTextViewBuildID = (TextView) findViewById(R.id.details_info_lable_build_id_value);
        mTextViewFingerPrint = (TextView) findViewById(R.id.details_info_lable_fingerprint_value);
        tvDeviceId = (TextView) findViewById(R.id.tvDeviceId);
        tvGsfId = (TextView) findViewById(R.id.tvGsfId);
        tvWifi = (TextView) findViewById(R.id.tvWifi);
        tvBlutoothMac = (TextView) findViewById(R.id.tvBlutoothMac);
        tvIp = (TextView) findViewById(R.id.tvIp);


        mTextViewModel.setText(Build.MODEL);


        mTextViewManufacture.setText(Build.BRAND);


        // The singleton receives the text as displayed, so it matches what the screen shows.
        ShareAppDate.getInstance().setDevice_Model(mTextViewModel.getText().toString());
        ShareAppDate.getInstance().setDeviceManufactures(mTextViewManufacture.getText().toString());

        mTextViewIMEI.setText(mTelephonyManager.getDeviceId());
        // getDeviceId(1) asks for the second slot; a null answer, or a runtime without that
        // method, hides both the label and the value for it.
        try {
            String device_id1 = mTelephonyManager.getDeviceId(1);
            if (device_id1 != null) {
                mTextViewIMEI1.setText(device_id1);
            } else {
                mTextViewIMEI1Label.setVisibility(View.GONE);
                mTextViewIMEI1.setVisibility(View.GONE);
            }
        } catch (NoSuchMethodError e) {
            mTextViewIMEI1Label.setVisibility(View.GONE);
            mTextViewIMEI1.setVisibility(View.GONE);
        }

        // With no SIM, a fixed message is shown; with a SIM, an empty operator name shows
        // "Unknown" instead of a blank field.
        if (mTelephonyManager.getSimState() == TelephonyManager.SIM_STATE_ABSENT) {
            mTextViewSimOperator.setText("Sorry, not available");
        } else {
            String simOperatorName = mTelephonyManager.getNetworkOperatorName();
            if (simOperatorName.equalsIgnoreCase(""))
                mTextViewSimOperator.setText("Unknown");
            else
                mTextViewSimOperator.setText(mTelephonyManager.getNetworkOperatorName());
        }

        mTextViewProduct.setText(Build.PRODUCT);


        StringBuilder builder = new StringBuilder();
        // The VERSION_CODES constants are static, so the Object passed to getInt is ignored, and
        // each call yields that constant's int.
        Field[] fields = Build.VERSION_CODES.class.getFields();
        // When getInt throws, sdkVersion keeps the previous constant's number, and that stale
        // value is what gets compared.
        int sdkVersion = 0;
        for (Field field : fields) {


            fieldName = field.getName();


            try {
                sdkVersion = field.getInt(new Object());
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (NullPointerException e) {
                e.printStackTrace();
            }


            // Every constant whose value differs from the running SDK level is appended as " :
            // NAME : sdk=N". The first constant that matches it ends the scan, so fieldName names
            // the running level.
            if (sdkVersion != Build.VERSION.SDK_INT) {
                builder.append(" : ").append(fieldName).append(" : ");
                builder.append("sdk=").append(sdkVersion);
            } else {
                break;
            }

        }


        // Example: with RELEASE "9" on SDK level 28, the scan stops at constant P and the label
        // reads "9 - P"; if no constant matches, fieldName holds the last one scanned.
        mTextViewVersion.setText(Build.VERSION.RELEASE + " - " + fieldName);
        ShareAppDate.getInstance().setOS_Version(mTextViewVersion.getText().toString());

        mTextViewAPILevel.setText(String.valueOf(Build.VERSION.SDK_INT));
        ShareAppDate.getInstance().setApi_Level(mTextViewAPILevel.getText().toString());

        mTextViewBuildID.setText(Build.DISPLAY);
        mTextViewFingerPrint.setText(Build.FINGERPRINT);
        tvDeviceId.setText(Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID));


        tvGsfId.setText(UTILS.getGSFId(DeviceActivity.this));

        // getDefaultAdapter returns null on hardware without Bluetooth; the catch turns that or
        // any other failure into a stack trace and leaves the field as laid out.
        try {
            tvBlutoothMac.setText(BluetoothAdapter.getDefaultAdapter().getAddress());
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The same WifiManager connection info supplies both the MAC and the IP address below.
        WifiManager wifiManager = (WifiManager) mContext.getSystemService(WIFI_SERVICE);
        String address = wifiManager.getConnectionInfo().getMacAddress();
        // The MAC is shown only when the connection info returns one.
        if (address != null)
            tvWifi.setText(address);

        tvIp.setText(Formatter.formatIpAddress(wifiManager.getConnectionInfo().getIpAddress()));
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    /**
     * Only the up arrow closes the screen; every other item goes to the superclass.
     */
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        int itemId = menuItem.getItemId();
        if (itemId != android.R.id.home) {
            return super.onOptionsItemSelected(menuItem);
        }
        finish();
        return true;
    }

    /**
     * Returns true when an active network exists and is connected or still connecting; with no
     * active network, it returns false.
     */
    public boolean isOnline() {
        NetworkInfo activeNetworkInfo = ((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }

}
