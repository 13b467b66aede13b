/*
 * Shows a one-time snapshot of SIM, device and network details as a scrolling list. onCreate
 * registers a CustomPhoneStateListener for telephony events and makes a reflective call on the
 * TelephonyManager. It then calls GetSiminfo, GetDevinfo, GetNetinfo and initlist in that order.
 * Each of these builds InfoItem rows with InfoListContent.createInfoItem and passes them to
 * InfoListContent.addItem, and the adapter is then built over InfoListContent.ITEMS. The SIM rows
 * and the device software version and ID rows appear only when READ_PHONE_STATE is granted, and
 * onDestroy unregisters the listener that onCreate registered.
 */
package com.evlalor.phonetester.apps2019.activity;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.telephony.PhoneStateListener;
import android.telephony.ServiceState;
import android.telephony.TelephonyManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.evlalor.phonetester.apps2019.R;
import com.evlalor.phonetester.apps2019.adapter.MysimRecyclerViewAdapter;
import com.evlalor.phonetester.apps2019.otherclass.CustomPhoneStateListener;
import com.evlalor.phonetester.apps2019.otherclass.InfoListContent;
import com.evlalor.phonetester.apps2019.otherclass.InfoListContent.InfoItem;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class NetworkInfoActivity extends AppCompatActivity  {
    /**
     * Passed to the adapter as its item interaction callback.
     */
    private OnListFragmentInteractionListener mListener;
    Toolbar toolbar;
    Context context;
    private CustomPhoneStateListener mCustomPhoneStateListener;
    /**
     * Upper bound for initlist's loop. The bound is inclusive, so 30 adds 31 empty rows.
     */
    private int mListCount = 30;
    View view;
    /**
     * Five drawable resources handed to the adapter together with the rows.
     */
    int[] src={R.drawable.color1,R.drawable.color2,R.drawable.color3,R.drawable.color4,R.drawable.color5};
    /**
     * Builds a new Bundle on each call, holding the single string entry "npa" set to "1".
     */
    public Bundle getNonPersonalizedAdsBundle() {
        Bundle extras = new Bundle();
        extras.putString("npa", "1");
        return extras;
    }
    SharedPreferences spref;
    int ads_const;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_network2);
        spref=getSharedPreferences("pref_ads",MODE_PRIVATE);
        // Reads the stored int under "ads_const" from the private "pref_ads" file, or 0 when no
        // value has been saved yet.
        ads_const=spref.getInt("ads_const",0);
        toolbar=findViewById(R.id.toolBar) ;
        setSupportActionBar(toolbar);
        // The action bar is non-null here because the toolbar was installed on the line before.
        // The up arrow enabled here reaches onOptionsItemSelected as android.R.id.home.
        this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        this.getSupportActionBar().setDisplayShowTitleEnabled(false);
        context = this;
        TelephonyManager mTelephonyManager =(TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        // The listener is kept in a field so that onDestroy can unregister this same instance.
        mCustomPhoneStateListener = new CustomPhoneStateListener(this);
        // The listener receives later state changes. The rows built below are a one-time snapshot
        // taken when the screen is created. The cell events need location access; without it the
        // screen opens with no live updates.
        try {
            mTelephonyManager.listen(mCustomPhoneStateListener,
                    PhoneStateListener.LISTEN_SIGNAL_STRENGTHS
                            | PhoneStateListener.LISTEN_CALL_STATE | PhoneStateListener.LISTEN_DATA_CONNECTION_STATE
                            | PhoneStateListener.LISTEN_SERVICE_STATE
                            | PhoneStateListener.LISTEN_MESSAGE_WAITING_INDICATOR
                            | PhoneStateListener.LISTEN_CALL_FORWARDING_INDICATOR
                            | PhoneStateListener.LISTEN_CELL_LOCATION | PhoneStateListener.LISTEN_DATA_ACTIVITY
                            | PhoneStateListener.LISTEN_CELL_INFO);
        } catch (SecurityException e) {
            // A refused registration is only logged, and the screen goes on to build its rows.
            e.printStackTrace();
        }
        // The rows are built after the reflective call whether or not it succeeds. Only these
        // four checked exceptions are caught here.
        try {
            // Resolves the runtime class of the TelephonyManager instance by name, so the lookup
            // below searches that class's own declared methods.
            Class telephonyClass = Class.forName(mTelephonyManager.getClass().getName());
            Method getITelephony = telephonyClass.getDeclaredMethod("getITelephony");
            // setAccessible allows a method that is not public to be invoked. The value returned
            // by invoke is discarded.
            getITelephony.setAccessible(true);
            getITelephony.invoke(mTelephonyManager);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        // The call order sets the row order: SIM rows, then device rows, then network rows.
        // initlist runs last, so its empty rows follow all the data rows.
        this.GetSiminfo(mTelephonyManager);
        this.GetDevinfo(mTelephonyManager);
        this.GetNetinfo(mTelephonyManager);
        this.initlist();
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.list);
        LinearLayoutManager layformanager=new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layformanager);
        // The adapter receives the list that the four calls above filled, so every row added
        // before this line is shown.
        MysimRecyclerViewAdapter myadapter= new MysimRecyclerViewAdapter(InfoListContent.ITEMS, 20, 30, mListener,src);
        recyclerView.setAdapter(myadapter);
    }
    public void initlist(){
        // Runs from 0 to mListCount inclusive, with empty label and value for each item.
        for (int i = 0; i <= mListCount; i++) {
            InfoItem pp7 = InfoListContent.createInfoItem(i, "",  "");
            InfoListContent.addItem(pp7);
        }
    }
    public void GetSiminfo(TelephonyManager mTelephonyManager){
        // Without READ_PHONE_STATE the whole block is skipped and no SIM rows are added at all.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE)== PackageManager.PERMISSION_GRANTED) {
            // The ICCID and IMSI rows both pass 0 as their index argument.
            InfoItem pp0 = InfoListContent.createInfoItem(0, "ICCID",  mTelephonyManager.getSimSerialNumber());
            InfoListContent.addItem(pp0);
            InfoItem pp = InfoListContent.createInfoItem(0, "IMSI",  mTelephonyManager.getSubscriberId());
            InfoListContent.addItem(pp);
            InfoItem pp1 = InfoListContent.createInfoItem(1, "Own Number",  mTelephonyManager.getLine1Number());
            InfoListContent.addItem(pp1);
            InfoItem pp2 = InfoListContent.createInfoItem(2, "Operator",  mTelephonyManager.getSimOperator());
            InfoListContent.addItem(pp2);
            InfoItem pp3 = InfoListContent.createInfoItem(3, "Operator Name",  mTelephonyManager.getSimOperatorName());
            InfoListContent.addItem(pp3);
            InfoItem pp4 = InfoListContent.createInfoItem(4, "Sim Country",  mTelephonyManager.getSimCountryIso());
            InfoListContent.addItem(pp4);
            InfoItem pp5 = InfoListContent.createInfoItem(5, "Voice Mail Number",  mTelephonyManager.getVoiceMailNumber());
            InfoListContent.addItem(pp5);
            // Rows 6 to 8 carry an empty label and value and pad the SIM section.
            InfoItem pp6 = InfoListContent.createInfoItem(6, "",  "");
            InfoListContent.addItem(pp6);
            InfoItem pp7 = InfoListContent.createInfoItem(7, "",  "");
            InfoListContent.addItem(pp7);
            InfoItem pp8 = InfoListContent.createInfoItem(8, "",  "");
            InfoListContent.addItem(pp8);
        }
    }
    public void GetDevinfo(TelephonyManager mTelephonyManager){
        // These three rows read Build constants and need no permission, so they are added on every
        // device. The OS row shows Build.ID.
        InfoItem pp9 = InfoListContent.createInfoItem(9, "Brand",  Build.BRAND);
        InfoListContent.addItem(pp9);
        InfoItem pp10 = InfoListContent.createInfoItem(10,"Model",  Build.MODEL);
        InfoListContent.addItem(pp10);
        InfoItem pp11 = InfoListContent.createInfoItem(11,"OS",  Build.ID);
        InfoListContent.addItem(pp11);
        // The software version, device ID and five empty rows (indices 14 to 18) are added only
        // with READ_PHONE_STATE.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE)
               == PackageManager.PERMISSION_GRANTED) {
            InfoItem pp12 = InfoListContent.createInfoItem(12, "Software Version",  mTelephonyManager.getDeviceSoftwareVersion());
            InfoListContent.addItem(pp12);
            InfoItem pp13 = InfoListContent.createInfoItem(13, "Device Id",  mTelephonyManager.getDeviceId());
            InfoListContent.addItem(pp13);
            InfoItem pp14 = InfoListContent.createInfoItem(14, "",  "");
            InfoListContent.addItem(pp14);
            InfoItem pp15 = InfoListContent.createInfoItem(15, "",  "");
            InfoListContent.addItem(pp15);
            InfoItem pp16 = InfoListContent.createInfoItem(16, "",  "");
            InfoListContent.addItem(pp16);
            InfoItem pp17 = InfoListContent.createInfoItem(17, "",  "");
            InfoListContent.addItem(pp17);
            InfoItem pp18 = InfoListContent.createInfoItem(18, "",  "");
            InfoListContent.addItem(pp18);
        }
    }
    public void GetNetinfo(TelephonyManager mTelephonyManager){
        // Rows 19 to 21 read network country and operator with no permission check.
        InfoItem pp17 = InfoListContent.createInfoItem(19, "Network Country",  mTelephonyManager.getNetworkCountryIso());
        InfoListContent.addItem(pp17);
        InfoItem pp18 = InfoListContent.createInfoItem(20, "Network Operator",  mTelephonyManager.getNetworkOperator());
        InfoListContent.addItem(pp18);
        InfoItem pp19 = InfoListContent.createInfoItem(21, "Network Operator Name",  mTelephonyManager.getNetworkOperatorName());
        InfoListContent.addItem(pp19);
        // The device's service state needs API 26 and READ_PHONE_STATE, and may not be reported.
        // Only the four states listed below add a row; any other value adds no Service State row.
        // Without a state the row reads "Unavailable".
        ServiceState serviceState = null;
        // The SDK check runs first, so getServiceState is reached only on API 26 and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
            serviceState = mTelephonyManager.getServiceState();
        }
        if (serviceState != null) {
            int mState = serviceState.getState();
            switch (mState){
                case ServiceState.STATE_IN_SERVICE:
                    InfoItem pp20 = InfoListContent.createInfoItem(22, "Service State",  "IN_SERVICE");
                    InfoListContent.addItem(pp20);
                    break;
                case ServiceState.STATE_OUT_OF_SERVICE:
                    InfoItem pp21 = InfoListContent.createInfoItem(22, "Service State",  "OUT_OF_SERVICE");
                    InfoListContent.addItem(pp21);
                    break;
                case ServiceState.STATE_EMERGENCY_ONLY:
                    InfoItem pp22 = InfoListContent.createInfoItem(22, "Service State",  "EMERGENCY_ONLY");
                    InfoListContent.addItem(pp22);
                    break;
                case ServiceState.STATE_POWER_OFF:
                    InfoItem pp23 = InfoListContent.createInfoItem(22, "Service State",  "POWER_OFF");
                    InfoListContent.addItem(pp23);
                    break;
            }
        }else {
            InfoItem pp20 = InfoListContent.createInfoItem(22, "Service State",  "Unavailable");
            InfoListContent.addItem(pp20);
        }
        // Row 23 always gets a value, either "Roaming" or "HOME".
        boolean isRoam = mTelephonyManager.isNetworkRoaming();
        if (isRoam) {
            InfoItem pp21 = InfoListContent.createInfoItem(23, "Roaming State", "Roaming");
            InfoListContent.addItem(pp21);
        } else {
            InfoItem pp22 = InfoListContent.createInfoItem(23, "Roaming State", "HOME");
            InfoListContent.addItem(pp22);

        }
        // Data state row 24 is added only for the four states listed below.
        int mdatastate = mTelephonyManager.getDataState();
        // row index of the next entry; stays 24 when no data state row was added
        int indexrow;
        switch (mdatastate) {
            case TelephonyManager.DATA_DISCONNECTED:
                // 25 is the index for the network type row that follows this data state row.
                indexrow=25;
                InfoItem pp23 = InfoListContent.createInfoItem(24, "Data State", "DISCONNECTED");
                InfoListContent.addItem(pp23);
                break;
            case TelephonyManager.DATA_CONNECTING:
                indexrow=25;
                InfoItem pp24 = InfoListContent.createInfoItem(24, "Data State",  "CONNECTING");
                InfoListContent.addItem(pp24);
                break;
            case TelephonyManager.DATA_CONNECTED:
                indexrow=25;
                InfoItem pp25 = InfoListContent.createInfoItem(24, "Data State",  "CONNECTED");
                InfoListContent.addItem(pp25);
                break;
            case TelephonyManager.DATA_SUSPENDED:
                indexrow=25;
                InfoItem pp26 = InfoListContent.createInfoItem(24, "Data State",  "SUSPENDED");
                InfoListContent.addItem(pp26);
                break;
            default:
                // Without a data state row the network type takes index 24, so no gap is left in
                // the numbering.
                indexrow=24;
                break;
        }
        // On API 24 and above the network type row is added only with READ_PHONE_STATE; older
        // releases show "Unavailable". The SMS and MMS rows follow on every release.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE)== PackageManager.PERMISSION_GRANTED) {
                // Network types missing from this switch add no row, and indexrow is still
                // incremented below.
                int networkType = mTelephonyManager.getDataNetworkType();
                switch (networkType) {
                    case TelephonyManager.NETWORK_TYPE_1xRTT:
                        InfoItem pp30 = InfoListContent.createInfoItem(indexrow, "Data Network Type",  "1xRTT");
                        InfoListContent.addItem(pp30);
                        break;
                    case TelephonyManager.NETWORK_TYPE_CDMA:
                        InfoItem pp31 = InfoListContent.createInfoItem(indexrow, "Data Network Type",  "CDMA");
                        InfoListContent.addItem(pp31);
                        break;
                    case TelephonyManager.NETWORK_TYPE_EDGE:
                        InfoItem pp32 = InfoListContent.createInfoItem(indexrow, "Data Network Type",  "EDGE");
                        InfoListContent.addItem(pp32);
                        break;
                    case TelephonyManager.NETWORK_TYPE_EHRPD:
                        InfoItem pp33 = InfoListContent.createInfoItem(indexrow, "Data Network Type",  "EHRPD");
                        InfoListContent.addItem(pp33);
                        break;
                    case TelephonyManager.NETWORK_TYPE_EVDO_0:
                        InfoItem pp34 = InfoListContent.createInfoItem(indexrow, "Data Network Type",  "EVDO_0");
                        InfoListContent.addItem(pp34);
                        break;
                    case TelephonyManager.NETWORK_TYPE_EVDO_A:
                        InfoItem pp35 = InfoListContent.createInfoItem(indexrow, "Data Network Type",  "EVDO_A");
                        InfoListContent.addItem(pp35);
                        break;
                    case TelephonyManager.NETWORK_TYPE_EVDO_B:
                        InfoItem pp36 = InfoListContent.createInfoItem(indexrow, "Data Network Type",  "EVDO_B");
                        InfoListContent.addItem(pp36);
                        break;
                    case TelephonyManager.NETWORK_TYPE_GPRS:
                        InfoItem pp37 = InfoListContent.createInfoItem(indexrow, "Data Network Type",  "GPRS");
                        InfoListContent.addItem(pp37);
                        break;
                    case TelephonyManager.NETWORK_TYPE_HSDPA:
                        InfoItem pp38 = InfoListContent.createInfoItem(indexrow, "Data Network Type",  "HSDPA");
                        InfoListContent.addItem(pp38);
                        break;
                    case TelephonyManager.NETWORK_TYPE_HSPA:
                        InfoItem pp39 = InfoListContent.createInfoItem(indexrow, "Data Network Type",  "HSPA");
                        InfoListContent.addItem(pp39);
                        break;
                    case TelephonyManager.NETWORK_TYPE_HSPAP:
                        InfoItem pp40 = InfoListContent.createInfoItem(indexrow, "Data Network Type",  "HSPAP");
                        InfoListContent.addItem(pp40);
                        break;
                    case TelephonyManager.NETWORK_TYPE_HSUPA:
                        InfoItem pp41 = InfoListContent.createInfoItem(indexrow, "Data Network Type",  "HSUPA");
                        InfoListContent.addItem(pp41);
                        break;
                    case TelephonyManager.NETWORK_TYPE_LTE:
                        InfoItem pp42 = InfoListContent.createInfoItem(indexrow, "Data Network Type",  "LTE");
                        InfoListContent.addItem(pp42);
                        break;
                    case TelephonyManager.NETWORK_TYPE_UMTS:
                        InfoItem pp43 = InfoListContent.createInfoItem(indexrow, "Data Network Type",  "UMTS");
                        InfoListContent.addItem(pp43);
                        break;
                    case TelephonyManager.NETWORK_TYPE_UNKNOWN:
                        InfoItem pp44 = InfoListContent.createInfoItem(indexrow, "Data Network Type",  "UNKNOWN");
                        InfoListContent.addItem(pp44);
                        break;
                }
            }
        } else {
            // Below API 24 the row is added without any permission check.
            InfoItem pp44 = InfoListContent.createInfoItem(indexrow, "Data Network Type",  "Unavailable");
            InfoListContent.addItem(pp44);
        }
        // Post-increment numbers the rows after the network type in sequence. With a data state
        // row they get 26, 27, 28; without one, 25, 26, 27.
        indexrow++;
        // isSmsCapable is called only on API 21 and above. Older releases get an "Unavailable" row
        // at the same index.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (mTelephonyManager.isSmsCapable()) {
                // Example with a data state row: the SMS row takes 26 and indexrow moves on to 27.
                InfoItem pp45 = InfoListContent.createInfoItem(indexrow++, "SMS Capable",  "Support");
                InfoListContent.addItem(pp45);

            } else {
                InfoItem pp46 = InfoListContent.createInfoItem(indexrow++, "SMS Capable",  "Not Support");
                InfoListContent.addItem(pp46);

            }
        } else {
            InfoItem pp46 = InfoListContent.createInfoItem(indexrow++, "SMS Capable",  "Unavailable");
            InfoListContent.addItem(pp46);

        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // The value from getMmsUAProfUrl is shown as returned.
            InfoItem pp47 = InfoListContent.createInfoItem(indexrow++, "MMS Profile",  mTelephonyManager.getMmsUAProfUrl());
            InfoListContent.addItem(pp47);

        } else {
            InfoItem pp47 = InfoListContent.createInfoItem(indexrow++, "MMS Profile",  "Unavailable");
            InfoListContent.addItem(pp47);

        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // This is the final row, so indexrow is read without a post-increment.
            InfoItem pp48 = InfoListContent.createInfoItem(indexrow, "MMS User Agent", mTelephonyManager.getMmsUserAgent());
            InfoListContent.addItem(pp48);

        } else {
            InfoItem pp48 = InfoListContent.createInfoItem(indexrow, "MMS User Agent",  "Unavailable");
            InfoListContent.addItem(pp48);

        }
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // finish is called after the default back handling, so the activity closes even if the
        // default handling did not close it.
        finish();
    }

    @Override
    protected void onDestroy() {
        ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).listen(mCustomPhoneStateListener, PhoneStateListener.LISTEN_NONE);
        super.onDestroy();
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        // Returning true shows the inflated menu.
        return true;
    }
    /**
     * Returns true only when an active network exists and is connected or connecting. With no
     * active network, getActiveNetworkInfo gives null and the result is false.
     */
    public boolean isOnline() {
        ConnectivityManager cm =
                (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnectedOrConnecting())
        {
            return true;
        }
        return false;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            case android.R.id.home:
                // Handles the up arrow enabled in onCreate by closing the screen, the same way
                // back does.
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
    /**
     * Callback for a chosen list row, receiving the InfoItem of that row.
     */
    public interface OnListFragmentInteractionListener {
        void onListFragmentInteraction(InfoItem item);
    }
}
