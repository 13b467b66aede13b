/*
 * Robolectric tests that fill the shadow TelephonyManager with fixed SIM and network values. They
 * open the device, memory, SIM and network screens and compare their texts, list rows and the
 * static row lists against those values. Phone-state callbacks are driven through the listener the
 * screens registered, to check the live rows. A fake provider registered for the GSF authority
 * checks the id display.
 */
package com.evlalor.phonetester.apps2019;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.telephony.CellInfo;
import android.telephony.CellSignalStrengthCdma;
import android.telephony.CellSignalStrengthGsm;
import android.telephony.CellSignalStrengthLte;
import android.telephony.CellSignalStrengthNr;
import android.telephony.CellSignalStrengthTdscdma;
import android.telephony.CellSignalStrengthWcdma;
import android.telephony.PhoneStateListener;
import android.telephony.ServiceState;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;
import android.telephony.gsm.GsmCellLocation;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.evlalor.phonetester.apps2019.activity.DeviceActivity;
import com.evlalor.phonetester.apps2019.activity.MemoryActivity;
import com.evlalor.phonetester.apps2019.activity.NetworkInfoActivity;
import com.evlalor.phonetester.apps2019.activity.SimCardActivity;
import com.evlalor.phonetester.apps2019.adapter.MysimRecyclerViewAdapter;
import com.evlalor.phonetester.apps2019.otherclass.InfoListContent;
import com.evlalor.phonetester.apps2019.otherclass.RealInfoListContent;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowTelephonyManager;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The device, memory, SIM card and network screens on the host's values set by the run. */
public class DeviceInfoTest extends AppTest {
    /**
     * Shadow of the app's TelephonyManager, filled before each test so screens opened afterwards
     * read these values.
     */
    private ShadowTelephonyManager telephony;

    @Before
    public void setUpTelephony() {
        // The rows are process-wide; each run starts as a fresh process does.
        InfoListContent.ITEMS.clear();
        RealInfoListContent.ITEMS.clear();
        // The values set on this shadow are the ones the assertions expect the screens to show.
        telephony = shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE));
        // Each value is distinct so its row can be told apart; the device id is expected back
        // verbatim as the IMEI text.
        telephony.setDeviceId("356938035643809");
        telephony.setSimState(TelephonyManager.SIM_STATE_READY);
        telephony.setNetworkOperatorName("TestTel");
        telephony.setNetworkOperator("00101");
        telephony.setNetworkCountryIso("xx");
        telephony.setSimSerialNumber("8900100000000000001");
        telephony.setSubscriberId("001010123456789");
        telephony.setLine1Number("5550100");
        telephony.setSimOperator("00101");
        telephony.setSimOperatorName("Test SIM");
        telephony.setSimCountryIso("xx");
        telephony.setVoiceMailNumber("5550199");
        telephony.setCellLocation(new GsmCellLocation());
        ServiceState serviceState = new ServiceState();
        serviceState.setState(ServiceState.STATE_IN_SERVICE);
        // The in-service state is what the rows expect back as IN_SERVICE.
        telephony.setServiceState(serviceState);
    }

    /**
     * Collects the details of every shared row whose label matches, in list order; an empty result
     * means no such row was added, and more than one means it was added again.
     */
    private static List<String> rows(String content) {
        List<String> details = new ArrayList<>();
        for (InfoListContent.InfoItem item : InfoListContent.ITEMS) {
            if (item.content.equals(content)) {
                details.add(item.details);
            }
        }
        return details;
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * Reads a row as the RecyclerView laid it out; findViewByPosition returns null for positions
     * not laid out, so only rows on screen can be read.
     */
    private static String row(RecyclerView list, int position) {
        View row = list.getLayoutManager().findViewByPosition(position);
        return text(row, R.id.content) + "=" + text(row, R.id.details);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void deviceScreenShowsTheDeviceFactsWithOneImei() {
        // A device one release back: its own codename is shown, not the newest one.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.UPSIDE_DOWN_CAKE);
        // Opened after SDK_INT is changed, so the API level and version texts read that changed
        // level.
        DeviceActivity screen = Robolectric.buildActivity(DeviceActivity.class).setup().get();
        assertEquals(Build.MODEL, text(screen, R.id.details_info_lable_model_value));
        assertEquals(Build.BRAND, text(screen, R.id.details_info_lable_manufacture_value));
        assertEquals("356938035643809", text(screen, R.id.details_info_lable_imei_value));
        // With a single device id the second IMEI row stays hidden.
        assertEquals(View.GONE, screen.findViewById(R.id.details_info_lable_imei_1).getVisibility());
        assertEquals("TestTel", text(screen, R.id.details_info_lable_operator_value));
        assertEquals(String.valueOf(Build.VERSION.SDK_INT), text(screen, R.id.details_info_lable_api_level_value));
        assertEquals(Build.VERSION.RELEASE + " - UPSIDE_DOWN_CAKE", text(screen, R.id.details_info_lable_version_value));
        // No GSF provider is registered in this test, so the id text stays empty.
        assertEquals("", text(screen, R.id.tvGsfId));

        // With no SIM the operator text falls back to the fixed message; the screen is built again
        // because the values are read when it opens.
        telephony.setSimState(TelephonyManager.SIM_STATE_ABSENT);
        screen = Robolectric.buildActivity(DeviceActivity.class).setup().get();
        assertEquals("Sorry, not available", text(screen, R.id.details_info_lable_operator_value));
    }

    @Test
    public void deviceScreenShowsTheGsfIdAsHex() {
        // The fake provider answers any query with one key/value row that echoes the requested
        // key, so column 1 holds the number the screen parses.
        ShadowContentResolver.registerProviderInternal("com.google.android.gsf.gservices", new ContentProvider() {
            @Override
            public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
                MatrixCursor cursor = new MatrixCursor(new String[]{"key", "value"});
                cursor.addRow(new Object[]{selectionArgs[0], "3735928559"});
                return cursor;
            }

            @Override
            public boolean onCreate() {
                return true;
            }

            @Override
            public String getType(Uri uri) {
                return null;
            }

            @Override
            public Uri insert(Uri uri, ContentValues values) {
                return null;
            }

            @Override
            public int delete(Uri uri, String selection, String[] selectionArgs) {
                return 0;
            }

            @Override
            public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
                return 0;
            }
        });
        // 3735928559 in hex is deadbeef, shown in lower case as Long.toHexString gives it.
        assertEquals("deadbeef", text(Robolectric.buildActivity(DeviceActivity.class).setup().get(), R.id.tvGsfId));
    }

    @Test
    public void memoryScreenShowsStorageSizesAndTheirShares() {
        // At Robolectric's 4096-byte blocks, 300000 blocks are 1,228,800,000 bytes, 1.14 GB shown
        // as 1.1, and 75000 blocks are 307,200,000 bytes, 292.97 MB shown as 293; formatSize's own
        // space before the unit gives the double space.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 300000, 75000, 75000);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // External: 600000 blocks give 2.29 GB shown as 2.3, and 150000 blocks give 585.94 MB
        // shown as 585.9.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 600000, 150000, 150000);
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        // 4 GiB total and 1.5 GiB available, so the used share is (4 - 1.5) / 4 = 62.5 percent.
        memory.totalMem = 4L << 30;
        memory.availMem = 3L << 29;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);

        MemoryActivity screen = Robolectric.buildActivity(MemoryActivity.class).setup().get();
        assertEquals("1.1  GB", text(screen, R.id.tvInternalTotal));
        assertEquals("293  MB", text(screen, R.id.tvInternalFree));
        // The shares use whole megabytes: 1171 total, 292 free.
        assertEquals((1171 - 292) * 100.0 / 1171, screen.internalPercentage, 0.001);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.llExternal).getVisibility());
        assertEquals("2.3  GB", text(screen, R.id.tvExternalTotal));
        assertEquals("585.9  MB", text(screen, R.id.tvExternalFree));
        assertEquals("4 GB", text(screen, R.id.tvTotatal));
        assertEquals("1.5 GB", text(screen, R.id.tvFree));
        assertEquals(62.5, screen.ramPercentage, 0.001);
    }

    @Test
    public void simScreenShowsItsSevenSimRows() {
        // Seven rows are expected, with labels and values taken from the telephony set-up, in this
        // order.
        RecyclerView list = Robolectric.buildActivity(SimCardActivity.class).setup().get().findViewById(R.id.list);
        assertEquals(7, list.getAdapter().getItemCount());
        assertEquals("ICCID=8900100000000000001", row(list, 0));
        assertEquals("IMSI=001010123456789", row(list, 1));
        assertEquals("Own Number=5550100", row(list, 2));
        assertEquals("Operator=00101", row(list, 3));
        assertEquals("Operator Name=Test SIM", row(list, 4));
        assertEquals("Sim Country=xx", row(list, 5));
        assertEquals("Voice Mail Number=5550199", row(list, 6));
        // Rows past the seven shown still hold the device's service state, once, and the
        // messaging rows.
        assertEquals(Collections.singletonList("IN_SERVICE"), rows("Service State"));
        assertEquals(1, rows("SMS Capable").size());
        assertEquals(1, rows("MMS User Agent").size());
    }

    @Test
    public void simScreenOpensWithoutThePhoneStatePermission() {
        // Both the app permission and the shadow's own phone-state check are turned off.
        shadowOf(app).denyPermissions(Manifest.permission.READ_PHONE_STATE);
        telephony.setReadPhoneStatePermission(false);
        RecyclerView list = Robolectric.buildActivity(SimCardActivity.class).setup().get().findViewById(R.id.list);
        // No ICCID row is added, yet the adapter still reports seven rows and the screen opens.
        assertEquals(0, rows("ICCID").size());
        assertEquals(7, list.getAdapter().getItemCount());
    }

    @Test
    public void infoScreensStopListeningWhenClosed() {
        // destroy runs each screen's teardown; after each one the shadow must show no events being
        // listened to.
        Robolectric.buildActivity(SimCardActivity.class).setup().destroy();
        assertEquals(PhoneStateListener.LISTEN_NONE, telephony.getEventFlags());
        Robolectric.buildActivity(NetworkInfoActivity.class).setup().destroy();
        assertEquals(PhoneStateListener.LISTEN_NONE, telephony.getEventFlags());
    }

    @Test
    public void networkScreenShowsItsNetworkRows() {
        // Connected LTE data and SMS support feed the data rows and the SMS row checked below.
        telephony.setDataState(TelephonyManager.DATA_CONNECTED);
        telephony.setDataNetworkType(TelephonyManager.NETWORK_TYPE_LTE);
        telephony.setIsSmsCapable(true);
        RecyclerView list = Robolectric.buildActivity(NetworkInfoActivity.class).setup().get().findViewById(R.id.list);
        assertEquals("Network Country=xx", row(list, 0));
        assertEquals("Network Operator=00101", row(list, 1));
        assertEquals("Network Operator Name=TestTel", row(list, 2));
        assertEquals("Service State=IN_SERVICE", row(list, 3));
        // No roaming was set, so the home state is expected.
        assertEquals("Roaming State=HOME", row(list, 4));
        assertEquals("Data State=CONNECTED", row(list, 5));
        assertEquals("Data Network Type=LTE", row(list, 6));
        assertEquals(Collections.singletonList("Support"), rows("SMS Capable"));
    }

    @Test
    public void tappedNetworkRowReachesTheListener() {
        Robolectric.buildActivity(NetworkInfoActivity.class).setup();
        final List<InfoListContent.InfoItem> tapped = new ArrayList<>();
        // The adapter is built straight on the shared rows, with a listener that records what it
        // is given.
        MysimRecyclerViewAdapter adapter = new MysimRecyclerViewAdapter(InfoListContent.ITEMS, 20, 30,
                new NetworkInfoActivity.OnListFragmentInteractionListener() {
                    @Override
                    public void onListFragmentInteraction(InfoListContent.InfoItem item) {
                        tapped.add(item);
                    }
                }, null);
        MysimRecyclerViewAdapter.ViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(app), 0);
        // Binding position 2 and clicking its view must hand row 22 of the shared list to the
        // listener.
        adapter.onBindViewHolder(holder, 2);
        holder.mView.performClick();
        assertSame(InfoListContent.ITEMS.get(22), tapped.get(0));
    }

    /**
     * Formats one live row as label=details for a one-line comparison.
     */
    private static String live(int row) {
        return RealInfoListContent.ITEMS.get(row).content + "=" + RealInfoListContent.ITEMS.get(row).details;
    }

    /**
     * Builds a SignalStrength from the given CDMA, GSM and LTE parts, with default WCDMA, TD-SCDMA
     * and NR parts.
     */
    private static SignalStrength signal(CellSignalStrengthCdma cdma, CellSignalStrengthGsm gsm, CellSignalStrengthLte lte) {
        return new SignalStrength(cdma, gsm, new CellSignalStrengthWcdma(), new CellSignalStrengthTdscdma(), lte,
                new CellSignalStrengthNr());
    }

    @Test
    public void phoneStateCallbacksUpdateTheLiveRows() {
        Robolectric.buildActivity(NetworkInfoActivity.class).setup();
        // The listener the network screen registered with the shadow; calling it directly plays
        // the system's callbacks.
        PhoneStateListener listener = telephony.getListener();
        listener.onDataActivity(TelephonyManager.DATA_ACTIVITY_IN);
        // Row 1 of the live list holds the data-activity text.
        assertEquals("DATA ACTIVITY IN", RealInfoListContent.ITEMS.get(1).details);
        listener.onSignalStrengthsChanged(signal(new CellSignalStrengthCdma(), new CellSignalStrengthGsm(-73, 0, Integer.MAX_VALUE),
                new CellSignalStrengthLte(-73, -100, -10, 10, 5, 1)));
        // The LTE readings follow the GSM ones into rows 8 to 12.
        assertEquals("    Rsrp=-100", live(9));
        assertEquals("    Rsrq=-10", live(10));
        assertEquals("    Ciq=5", live(12));
        // Thirteen rows in all: the update fills rows up to 12 and adds none past them.
        assertEquals(13, RealInfoListContent.ITEMS.size());
    }

    @Test
    public void cdmaAndEvdoReadingsReachTheSignalRow() {
        Robolectric.buildActivity(NetworkInfoActivity.class).setup();
        PhoneStateListener listener = telephony.getListener();
        // CellInfo.UNAVAILABLE marks readings left out, so the first update carries only CDMA
        // values and the second only EVDO values.
        int none = CellInfo.UNAVAILABLE;
        listener.onSignalStrengthsChanged(signal(new CellSignalStrengthCdma(-80, -10, none, none, none),
                new CellSignalStrengthGsm(), new CellSignalStrengthLte()));
        // With a CDMA dBm given, row 8 shows it under the CDMA label.
        assertEquals("Cdma Dbm=-80 dBm", live(8));
        listener.onSignalStrengthsChanged(signal(new CellSignalStrengthCdma(none, none, -75, -5, 7),
                new CellSignalStrengthGsm(), new CellSignalStrengthLte()));
        // With only EVDO readings given, the same row 8 switches to the EVDO label and its dBm.
        assertEquals("Evdo Dbm=-75 dBm", live(8));
    }
}
