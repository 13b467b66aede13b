/*
 * Shows a list of SIM, device and network details read from the TelephonyManager, and listens for
 * live phone-state changes while the screen is open. onCreate registers a
 * CustomPhoneStateListener, then GetSiminfo, GetDevinfo and GetNetinfo append labelled rows, each
 * with a numeric index, to the shared InfoListContent list, and initlist appends blank rows after
 * them. The three builders use fixed index ranges that follow one another, so their call order
 * matters. A RecyclerView then shows InfoListContent.ITEMS, and onDestroy removes the listener
 * registration.
 */
package com.evlalor.phonetester.apps2019.activity;

import android.Manifest;
import android.annotation.SuppressLint;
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

import com.evlalor.phonetester.apps2019.R;
import com.evlalor.phonetester.apps2019.adapter.MysimRecyclerViewAdapter1;
import com.evlalor.phonetester.apps2019.otherclass.CustomPhoneStateListener;
import com.evlalor.phonetester.apps2019.otherclass.InfoListContent;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class SimCardActivity extends AppCompatActivity {

    Context context;
    SharedPreferences spref;
    /**
     * Holds the "ads_const" value read from the "pref_ads" preferences in onCreate.
     */
    int ads_const;
    private static final String ARG_COLUMN_COUNT = "column-count";
    private int mColumnCount = 1;
    /**
     * Read only by initlist, as an inclusive upper index.
     */
    private int mListCount = 30;
    /**
     * Kept in a field so onDestroy can pass this same instance back to listen with LISTEN_NONE.
     */
    private CustomPhoneStateListener mCustomPhoneStateListener;
    /**
     * Each call builds a new Bundle holding one string extra, "npa" set to "1".
     */
    public Bundle getNonPersonalizedAdsBundle() {
        Bundle extras = new Bundle();
        extras.putString("npa", "1");
        return extras;
    }
    Toolbar toolbar;
    /**
     * The lint warning is silenced for the whole method; a permission failure from listen is
     * caught below rather than checked first.
     */
    @SuppressLint("MissingPermission")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sim2);

        // A missing "ads_const" key reads as 0.
        spref = getSharedPreferences("pref_ads",MODE_PRIVATE);
        ads_const = spref.getInt("ads_const",0);

        toolbar = findViewById(R.id.toolBar);
        setSupportActionBar(toolbar);
        // setSupportActionBar has just installed the toolbar, so getSupportActionBar returns it
        // here; the up arrow enabled on it arrives in onOptionsItemSelected as android.R.id.home.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        context = this;

        TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        mCustomPhoneStateListener = new CustomPhoneStateListener(this);
        // The flags are OR-ed into one mask, so a single listen call covers every event kind. The
        // cell events need location access; without it the screen opens with no live updates.
        int events = PhoneStateListener.LISTEN_SERVICE_STATE |
                PhoneStateListener.LISTEN_MESSAGE_WAITING_INDICATOR |
                PhoneStateListener.LISTEN_CALL_FORWARDING_INDICATOR |
                PhoneStateListener.LISTEN_CELL_LOCATION |
                PhoneStateListener.LISTEN_CALL_STATE |
                PhoneStateListener.LISTEN_DATA_CONNECTION_STATE |
                PhoneStateListener.LISTEN_DATA_ACTIVITY |
                PhoneStateListener.LISTEN_SIGNAL_STRENGTHS |
                PhoneStateListener.LISTEN_CELL_INFO;
        // If registration throws SecurityException, the trace is printed and onCreate carries on;
        // the listener field is still set, so the unregister call in onDestroy runs either way.
        try {
            tm.listen(mCustomPhoneStateListener, events);
        } catch (SecurityException e) {
            e.printStackTrace();
        }

        try {
            // Resolves the manager's runtime class by name. getDeclaredMethod finds only methods
            // declared on that exact class, not inherited ones, so a method that lives on a
            // superclass ends in NoSuchMethodException.
            Class telephonyClass = Class.forName(tm.getClass().getName());
            Method getITelephony = telephonyClass.getDeclaredMethod("getITelephony");
            getITelephony.setAccessible(true);
            // The returned object is not kept, and each of the four reflection failures below is
            // printed and then ignored.
            getITelephony.invoke(tm);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        // The rows are built whether or not the hidden method could be reached.
        //DETECTING CARRIER INFO
        GetSiminfo(tm);
        // GetDevinfo starts at index 9 and GetNetinfo at 19, so these calls must stay in this
        // order after GetSiminfo; initlist runs last and appends its blank rows after all the info
        // rows.
        GetDevinfo(tm);
        GetNetinfo(tm);
        initlist();

        RecyclerView recyclerView = findViewById(R.id.list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter is handed the shared list only after every row above has been added.
        recyclerView.setAdapter(new MysimRecyclerViewAdapter1(InfoListContent.ITEMS,0,7));
    }

    /**
     * Appends rows with empty title and value. The bound is inclusive, so indices run from 0 to
     * mListCount: 31 rows with the default of 30.
     */
    public void initlist(){
        for (int i=0;i<=mListCount;i++) {
            InfoListContent.addItem(InfoListContent.createInfoItem(i, "", ""));
        }
    }

    @SuppressLint("MissingPermission")
    public void GetSiminfo (TelephonyManager tm){
        // ICCID and IMSI share index 0, so this method adds ten rows covering indices 0 to 8.
        // GetDevinfo depends on this and starts at 9. Like it, these rows need READ_PHONE_STATE.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
            InfoListContent.addItem(InfoListContent.createInfoItem(0, "ICCID", tm.getSimSerialNumber()));
            InfoListContent.addItem(InfoListContent.createInfoItem(0, "IMSI", tm.getSubscriberId()));
            InfoListContent.addItem(InfoListContent.createInfoItem(1, "Own Number", tm.getLine1Number()));
            InfoListContent.addItem(InfoListContent.createInfoItem(2, "Operator", tm.getSimOperator()));
            InfoListContent.addItem(InfoListContent.createInfoItem(3, "Operator Name", tm.getSimOperatorName()));
            InfoListContent.addItem(InfoListContent.createInfoItem(4, "Sim Country", tm.getSimCountryIso()));
            InfoListContent.addItem(InfoListContent.createInfoItem(5, "Voice Mail Number", tm.getVoiceMailNumber()));

            InfoListContent.addItem(InfoListContent.createInfoItem(6, "", ""));
            InfoListContent.addItem(InfoListContent.createInfoItem(7, "", ""));
            InfoListContent.addItem(InfoListContent.createInfoItem(8, "", ""));
        }
    }
    /**
     * Brand, Model and OS always take indices 9, 10 and 11. With READ_PHONE_STATE, Software
     * Version takes 12, Device Id takes 13 and five blank rows take 14 to 18, which ends just
     * before GetNetinfo's 19.
     */
    public void GetDevinfo(TelephonyManager tm){
        int i =9;
        InfoListContent.addItem(InfoListContent.createInfoItem(i, "Brand", Build.BRAND));
        i++;
        InfoListContent.addItem(InfoListContent.createInfoItem(i, "Model", Build.MODEL));
        i++;
        InfoListContent.addItem(InfoListContent.createInfoItem(i, "OS", Build.ID));
        i++;
        // Without the permission only the three rows above are added, and indices 12 to 18 are
        // skipped.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {

            InfoListContent.addItem(InfoListContent.createInfoItem(i, "Software Version", tm.getDeviceSoftwareVersion()));
            i++;
            InfoListContent.addItem(InfoListContent.createInfoItem(i, "Device Id", tm.getDeviceId()));
            i++;
            // The last blank row is not followed by an increment because i is not read after it.
            InfoListContent.addItem(InfoListContent.createInfoItem(i, "", ""));
            i++;
            InfoListContent.addItem(InfoListContent.createInfoItem(i, "", ""));
            i++;
            InfoListContent.addItem(InfoListContent.createInfoItem(i, "", ""));
            i++;
            InfoListContent.addItem(InfoListContent.createInfoItem(i, "", ""));
            i++;
            InfoListContent.addItem(InfoListContent.createInfoItem(i, "", ""));
        }
    }
    /**
     * Indices 19 to 21 hold the network country and operator rows, 22 the service state and 23
     * roaming. With a known data state that row takes 24 and the later rows take 25 to 28;
     * otherwise the data network type moves down to 24 and the last row ends at 27.
     */
    public void GetNetinfo(TelephonyManager tm){
        int i = 19;
        InfoListContent.addItem(InfoListContent.createInfoItem(i, "Network Country", tm.getNetworkCountryIso()));
        i++;
        InfoListContent.addItem(InfoListContent.createInfoItem(i, "Network Operator", tm.getNetworkOperator()));
        i++;
        InfoListContent.addItem(InfoListContent.createInfoItem(i, "Network Operator Name", tm.getNetworkOperatorName()));
        i++;
        // The device's service state needs API 26 and READ_PHONE_STATE, and may not be reported.
        // Without it the row reads "Unavailable".
        ServiceState serviceState = null;
        // Both checks must pass before getServiceState is called; on older releases or without the
        // permission, serviceState stays null.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
            serviceState = tm.getServiceState();
        }
        if (serviceState != null) {
            // Only the four listed states add a row; i is still advanced below whichever branch
            // ran.
            switch (serviceState.getState()){
                case ServiceState.STATE_IN_SERVICE:
                    InfoListContent.addItem(InfoListContent.createInfoItem(i, "Service State", "IN_SERVICE"));
                    break;
                case ServiceState.STATE_OUT_OF_SERVICE:
                    InfoListContent.addItem(InfoListContent.createInfoItem(i, "Service State", "OUT_OF_SERVICE"));
                    break;
                case ServiceState.STATE_EMERGENCY_ONLY:
                    InfoListContent.addItem(InfoListContent.createInfoItem(i, "Service State", "EMERGENCY_ONLY"));
                    break;
                case ServiceState.STATE_POWER_OFF:
                    InfoListContent.addItem(InfoListContent.createInfoItem(i, "Service State", "POWER_OFF"));
                    break;
            }
        } else InfoListContent.addItem(InfoListContent.createInfoItem(i, "Service State", "Unavailable"));
        i++;

        // isNetworkRoaming gives a boolean, so exactly one of the two rows is added.
        boolean isRoaming = tm.isNetworkRoaming();
        if (isRoaming) InfoListContent.addItem(InfoListContent.createInfoItem(i, "Roaming State", "Roaming"));
        else InfoListContent.addItem(InfoListContent.createInfoItem(i, "Roaming State", "HOME"));
        i++;
        // The row index only advances when a data state row was added
        switch (tm.getDataState()){
            case TelephonyManager.DATA_DISCONNECTED:
                InfoListContent.addItem(InfoListContent.createInfoItem(i, "Data State", "DISCONNECTED"));
                i++;
                break;
            case TelephonyManager.DATA_CONNECTING:
                InfoListContent.addItem(InfoListContent.createInfoItem(i, "Data State", "CONNECTING"));
                i++;
                break;
            case TelephonyManager.DATA_CONNECTED:
                InfoListContent.addItem(InfoListContent.createInfoItem(i, "Data State", "CONNECTED"));
                i++;
                break;
            case TelephonyManager.DATA_SUSPENDED:
                InfoListContent.addItem(InfoListContent.createInfoItem(i, "Data State", "SUSPENDED"));
                i++;
                break;
        }
        // On API 24 and above without READ_PHONE_STATE, no row is added; below API 24 the row
        // reads "Unavailable".
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                // A type outside these cases adds no row, but i still advances afterwards, so the
                // following rows keep their index.
                switch (tm.getDataNetworkType()) {
                    case TelephonyManager.NETWORK_TYPE_UNKNOWN:
                        InfoListContent.addItem(InfoListContent.createInfoItem(i, "Data Network Type", "UNKNOWN"));
                        break;
                    case TelephonyManager.NETWORK_TYPE_GPRS:
                        InfoListContent.addItem(InfoListContent.createInfoItem(i, "Data Network Type", "GPRS"));
                        break;
                    case TelephonyManager.NETWORK_TYPE_EDGE:
                        InfoListContent.addItem(InfoListContent.createInfoItem(i, "Data Network Type", "EDGE"));
                        break;
                    case TelephonyManager.NETWORK_TYPE_UMTS:
                        InfoListContent.addItem(InfoListContent.createInfoItem(i, "Data Network Type", "UMTS"));
                        break;
                    case TelephonyManager.NETWORK_TYPE_CDMA:
                        InfoListContent.addItem(InfoListContent.createInfoItem(i, "Data Network Type", "CDMA"));
                        break;
                    case TelephonyManager.NETWORK_TYPE_EVDO_0:
                        InfoListContent.addItem(InfoListContent.createInfoItem(i, "Data Network Type", "EVDO_0"));
                        break;
                    case TelephonyManager.NETWORK_TYPE_EVDO_A:
                        InfoListContent.addItem(InfoListContent.createInfoItem(i, "Data Network Type", "EVDO_A"));
                        break;
                    case TelephonyManager.NETWORK_TYPE_1xRTT:
                        InfoListContent.addItem(InfoListContent.createInfoItem(i, "Data Network Type", "1xRTT"));
                        break;
                    case TelephonyManager.NETWORK_TYPE_HSDPA:
                        InfoListContent.addItem(InfoListContent.createInfoItem(i, "Data Network Type", "HSDPA"));
                        break;
                    case TelephonyManager.NETWORK_TYPE_HSUPA:
                        InfoListContent.addItem(InfoListContent.createInfoItem(i, "Data Network Type", "HSUPA"));
                        break;
                    case TelephonyManager.NETWORK_TYPE_HSPA:
                        InfoListContent.addItem(InfoListContent.createInfoItem(i, "Data Network Type", "HSPA"));
                        break;
                    case TelephonyManager.NETWORK_TYPE_EVDO_B:
                        InfoListContent.addItem(InfoListContent.createInfoItem(i, "Data Network Type", "EVDO_B"));
                        break;
                    case TelephonyManager.NETWORK_TYPE_LTE:
                        InfoListContent.addItem(InfoListContent.createInfoItem(i, "Data Network Type", "LTE"));
                        break;
                    case TelephonyManager.NETWORK_TYPE_EHRPD:
                        InfoListContent.addItem(InfoListContent.createInfoItem(i, "Data Network Type", "EHRPD"));
                        break;
                    case TelephonyManager.NETWORK_TYPE_HSPAP:
                        InfoListContent.addItem(InfoListContent.createInfoItem(i, "Data Network Type", "HSPAP"));
                        break;
                }

            }
        } else InfoListContent.addItem(InfoListContent.createInfoItem(i, "Data Network Type", "Unavailable"));

        // i advances whether or not a network type row was added, keeping the SMS and MMS rows at
        // fixed offsets from the data state row.
        i++;
        // isSmsCapable is only called from API 21; older releases get "Unavailable".
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (tm.isSmsCapable()) InfoListContent.addItem(InfoListContent.createInfoItem(i, "SMS Capable", "Support"));
            else InfoListContent.addItem(InfoListContent.createInfoItem(i, "SMS Capable", "Not Support"));

        } else InfoListContent.addItem(InfoListContent.createInfoItem(i, "SMS Capable", "Unavailable"));

        i++;

        // The MMS profile and user agent getters are only called from API 19; older releases get
        // "Unavailable" for both rows.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            InfoListContent.addItem(InfoListContent.createInfoItem(i, "MMS Profile", tm.getMmsUAProfUrl()));
        } else InfoListContent.addItem(InfoListContent.createInfoItem(i, "MMS Profile", "Unavailable"));

        i++;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            InfoListContent.addItem(InfoListContent.createInfoItem(i, "MMS User Agent", tm.getMmsUserAgent()));
        } else InfoListContent.addItem(InfoListContent.createInfoItem(i, "MMS User Agent", "Unavailable"));

    }
    @Override
    public void onBackPressed() {
        // After the default back handling, finish closes this screen.
        super.onBackPressed();
        finish();
    }

    /**
     * The unregister call uses the same listener instance that onCreate registered, and
     * LISTEN_NONE stops every event kind in the earlier mask; it runs before super.onDestroy.
     */
    @Override
    protected void onDestroy() {
        ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).listen(mCustomPhoneStateListener, PhoneStateListener.LISTEN_NONE);
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        // Returning true shows the menu that was just inflated.
        return true;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar's up arrow closes this screen, as back does; other items fall through to
            // the default handling.
            case android.R.id.home:
                this.finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
    /**
     * Returns false when there is no active network, since getActiveNetworkInfo then gives null;
     * otherwise true while that network is connected or still connecting.
     */
    public boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnectedOrConnecting();
    }
}
