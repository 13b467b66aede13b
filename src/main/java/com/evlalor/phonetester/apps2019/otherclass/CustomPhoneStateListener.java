/*
 * Turns telephony callbacks into rows 0 to 12 of RealInfoListContent and logs each event. Row 0
 * holds the service state, row 1 the data activity, rows 2 to 7 the cell location and rows 8 to 12
 * the signal strength, so each callback only rewrites its own block of rows. The constructor
 * creates the thirteen rows up front, and the callbacks then address them by index with setItem.
 * Call state, cell info, call forwarding and message waiting changes are only logged.
 */
package com.evlalor.phonetester.apps2019.otherclass;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.telephony.CellInfo;
import android.telephony.CellLocation;
import android.telephony.PhoneStateListener;
import android.telephony.ServiceState;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;
import android.util.Log;

import com.evlalor.phonetester.apps2019.activity.NetworkInfoActivity;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;

public class CustomPhoneStateListener extends PhoneStateListener {
    /**
     * Used as the tag for every log message in this class.
     */
    public static String LOG_TAG = "PhoneStateListener";
    NetworkInfoActivity.OnListFragmentInteractionListener mListener;
    Context mContext;

    /**
     * The loop runs for positions 0 through 12 inclusive, one empty row for each index the
     * callbacks write later; each construction calls addItem thirteen more times.
     */
    public CustomPhoneStateListener(Context context) {
        super();
        mContext = context;
        for (int i = 0; i <= 12; i++) {
            RealInfoListContent.addItem(RealInfoListContent.createInfoItem(i, "", ""));
        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    @Override
    public void onCellInfoChanged(List<CellInfo> cellInfo) {
        super.onCellInfoChanged(cellInfo);
        Log.i(LOG_TAG, "onCellInfoChanged: " + cellInfo);
    }

    @Override
    public void onDataActivity(int direction) {
        super.onDataActivity(direction);

        switch (direction) {
            case TelephonyManager.DATA_ACTIVITY_NONE:
                Log.i(LOG_TAG, "onDataActivity: DATA_ACTIVITY_NONE");
                RealInfoListContent.setItem(1, RealInfoListContent.setInfoItem(1, "CellInfo", "DATA ACTIVITY NONE"));
                break;
            case TelephonyManager.DATA_ACTIVITY_IN:
                Log.i(LOG_TAG, "onDataActivity: DATA_ACTIVITY_IN");
                RealInfoListContent.setItem(1, RealInfoListContent.setInfoItem(1, "CellInfo", "DATA ACTIVITY IN"));
                break;
            case TelephonyManager.DATA_ACTIVITY_OUT:
                Log.i(LOG_TAG, "onDataActivity: DATA_ACTIVITY_OUT");
                RealInfoListContent.setItem(1, RealInfoListContent.setInfoItem(1, "CellInfo", "DATA ACTIVITY OUT"));
                break;
            case TelephonyManager.DATA_ACTIVITY_INOUT:
                Log.i(LOG_TAG, "onDataActivity: DATA_ACTIVITY_INOUT");
                RealInfoListContent.setItem(1, RealInfoListContent.setInfoItem(1, "CellInfo", "DATA ACTIVITY INOUT"));
                break;
            case TelephonyManager.DATA_ACTIVITY_DORMANT:
                Log.i(LOG_TAG, "onDataActivity: DATA_ACTIVITY_DORMANT");
                RealInfoListContent.setItem(1, RealInfoListContent.setInfoItem(1, "CellInfo", "DATA ACTIVITY DORMANT"));
                break;
            default:
                Log.w(LOG_TAG, "onDataActivity: UNKNOWN " + direction);
                break;
        }
        // This line is logged after every direction, including unknown ones.
        Log.i(LOG_TAG, "RealNetworkFragment: updateData");
    }

    @Override
    public void onServiceStateChanged(ServiceState serviceState) {
        super.onServiceStateChanged(serviceState);
        Log.i(LOG_TAG, "onServiceStateChanged: " + serviceState.toString());
        Log.i(LOG_TAG, "onServiceStateChanged: getOperatorAlphaLong " + serviceState.getOperatorAlphaLong());
        Log.i(LOG_TAG, "onServiceStateChanged: getOperatorAlphaShort " + serviceState.getOperatorAlphaShort());
        Log.i(LOG_TAG, "onServiceStateChanged: getOperatorNumeric " + serviceState.getOperatorNumeric());
        Log.i(LOG_TAG, "onServiceStateChanged: getIsManualSelection " + serviceState.getIsManualSelection());
        Log.i(LOG_TAG, "onServiceStateChanged: getRoaming " + serviceState.getRoaming());

        // There is no default branch, so a state not listed here leaves row 0 unchanged.
        switch (serviceState.getState()) {
            case ServiceState.STATE_IN_SERVICE:
                Log.i(LOG_TAG, "onServiceStateChanged: STATE_IN_SERVICE");
                RealInfoListContent.setItem(0, RealInfoListContent.setInfoItem(0, "Service Status", "STATE IN SERVICE"));
                break;
            case ServiceState.STATE_OUT_OF_SERVICE:
                Log.i(LOG_TAG, "onServiceStateChanged: STATE_OUT_OF_SERVICE");
                RealInfoListContent.setItem(0, RealInfoListContent.setInfoItem(0, "Service Status", "STATE OUT OF SERVICE"));
                break;
            case ServiceState.STATE_EMERGENCY_ONLY:
                Log.i(LOG_TAG, "onServiceStateChanged: STATE_EMERGENCY_ONLY");
                RealInfoListContent.setItem(0, RealInfoListContent.setInfoItem(0, "Service Status", "STATE EMERGENCY ONLY"));
                break;
            case ServiceState.STATE_POWER_OFF:
                Log.i(LOG_TAG, "onServiceStateChanged: STATE_POWER_OFF");
                RealInfoListContent.setItem(0, RealInfoListContent.setInfoItem(0, "Service Status", "STATE POWER OFF"));
                break;
        }
    }

    @Override
    public void onCallStateChanged(int state, String incomingNumber) {
        super.onCallStateChanged(state, incomingNumber);
        switch (state) {
            case TelephonyManager.CALL_STATE_IDLE:
                Log.i(LOG_TAG, "onCallStateChanged: CALL_STATE_IDLE");
                break;
            case TelephonyManager.CALL_STATE_RINGING:
                Log.i(LOG_TAG, "onCallStateChanged: CALL_STATE_RINGING");
                break;
            case TelephonyManager.CALL_STATE_OFFHOOK:
                Log.i(LOG_TAG, "onCallStateChanged: CALL_STATE_OFFHOOK");
                break;
            default:
                Log.i(LOG_TAG, "UNKNOWN_STATE: " + state);
                break;
        }
    }

    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    @Override
    public void onCellLocationChanged(CellLocation location) {
        super.onCellLocationChanged(location);
        if (location instanceof GsmCellLocation) {
            GsmCellLocation cellLocation = ((GsmCellLocation) location);
            Log.i(LOG_TAG, "onCellLocationChanged: GsmCellLocation " + cellLocation.toString());
            Log.i(LOG_TAG, "onCellLocationChanged: GsmCellLocation getCid " + cellLocation.getCid());
            Log.i(LOG_TAG, "onCellLocationChanged: GsmCellLocation getLac " + cellLocation.getLac());
            Log.i(LOG_TAG, "onCellLocationChanged: GsmCellLocation getPsc" + cellLocation.getPsc());
            // Row 2 shows the whole location string, and rows 3 to 5 show its parts, indented by
            // leading spaces in the label.
            RealInfoListContent.setItem(2, RealInfoListContent.setInfoItem(2, "Cell Location info", cellLocation.toString()));
            RealInfoListContent.setItem(3, RealInfoListContent.setInfoItem(3, "     CID", String.valueOf(cellLocation.getCid())));
            RealInfoListContent.setItem(4, RealInfoListContent.setInfoItem(4, "     Lac", String.valueOf(cellLocation.getLac())));
            RealInfoListContent.setItem(5, RealInfoListContent.setInfoItem(5, "     Psc", String.valueOf(cellLocation.getPsc())));
            // A GSM location has three values, so rows 6 and 7 are blanked in case a CDMA location
            // filled them earlier.
            RealInfoListContent.setItem(6, RealInfoListContent.setInfoItem(6, "", ""));
            RealInfoListContent.setItem(7, RealInfoListContent.setInfoItem(7, "", ""));
        } else if (location instanceof CdmaCellLocation) {
            CdmaCellLocation cellLocation = ((CdmaCellLocation) location);
            Log.i(LOG_TAG, "onCellLocationChanged: CdmaCellLocation " + cellLocation.toString());
            Log.i(LOG_TAG, "onCellLocationChanged: CdmaCellLocation getBaseStationId " + cellLocation.getBaseStationId());
            Log.i(LOG_TAG, "onCellLocationChanged: CdmaCellLocation getBaseStationLatitude " + cellLocation.getBaseStationLatitude());
            Log.i(LOG_TAG, "onCellLocationChanged: CdmaCellLocation getBaseStationLongitude" + cellLocation.getBaseStationLongitude());
            Log.i(LOG_TAG, "onCellLocationChanged: CdmaCellLocation getNetworkId " + cellLocation.getNetworkId());
            Log.i(LOG_TAG, "onCellLocationChanged: CdmaCellLocation getSystemId " + cellLocation.getSystemId());

            // A CDMA location fills all six rows, 2 through 7, with its string form and five
            // numeric values.
            RealInfoListContent.setItem(2, RealInfoListContent.setInfoItem(2, "Cell Location info", cellLocation.toString()));
            RealInfoListContent.setItem(3, RealInfoListContent.setInfoItem(3, "    BaseStationId", String.valueOf(cellLocation.getBaseStationId())));
            RealInfoListContent.setItem(4, RealInfoListContent.setInfoItem(4, "    BaseStationLatitude", String.valueOf(cellLocation.getBaseStationLatitude())));
            RealInfoListContent.setItem(5, RealInfoListContent.setInfoItem(5, "    BaseStationLongitude", String.valueOf(cellLocation.getBaseStationLongitude())));
            RealInfoListContent.setItem(6, RealInfoListContent.setInfoItem(6, "    NetworkId", String.valueOf(cellLocation.getNetworkId())));
            RealInfoListContent.setItem(7, RealInfoListContent.setInfoItem(7, "    NetworkId", String.valueOf(cellLocation.getSystemId())));
        } else {
            Log.i(LOG_TAG, "onCellLocationChanged: " + location.toString());
        }
    }

    /**
     * Rows 8 to 12 are written in two passes. The LTE pass runs last, so any LTE getter it finds
     * overwrites what the first pass put in rows 9 to 12, and it overwrites row 8 too when the LTE
     * strength is valid.
     */
    @Override
    public void onSignalStrengthsChanged(SignalStrength signalStrength) {
        // GSM, CDMA and EVDO values first, then LTE values read through reflection
        super.onSignalStrengthsChanged(signalStrength);
        Log.i(LOG_TAG, "onSignalStrengthsChanged: " + signalStrength);
        // The first matching branch wins, so the EVDO values are shown only when the device is not
        // GSM and has no CDMA reading. dBm readings are negative; an unknown one is not.
        if (signalStrength.isGsm()) {
            Log.i(LOG_TAG, "onSignalStrengthsChanged: getGsmBitErrorRate " + signalStrength.getGsmBitErrorRate());
            Log.i(LOG_TAG, "onSignalStrengthsChanged: getGsmSignalStrength " + signalStrength.getGsmSignalStrength());

            // The GSM value is in ASU, converted as dBm = 2 * ASU - 113. For example, ASU 20 gives
            // -73 dBm. ASU 99 means the strength is not known.
            RealInfoListContent.setItem(8, RealInfoListContent.setInfoItem(8, "SignalStrength", signalStrength.getGsmSignalStrength() == 99 ? "Unknown"
                    : String.valueOf(signalStrength.getGsmSignalStrength() * 2 - 113) + " dBm"));
            RealInfoListContent.setItem(9, RealInfoListContent.setInfoItem(9, "BitErrorRate", String.valueOf(signalStrength.getGsmBitErrorRate())));
            // GSM fills only rows 8 and 9, so rows 10 to 12 are blanked in case CDMA, EVDO or LTE
            // values were shown before.
            RealInfoListContent.setItem(10, RealInfoListContent.setInfoItem(10, "", ""));
            RealInfoListContent.setItem(11, RealInfoListContent.setInfoItem(11, "", ""));
            RealInfoListContent.setItem(12, RealInfoListContent.setInfoItem(12, "", ""));
        } else if (signalStrength.getCdmaDbm() < 0) {
            Log.i(LOG_TAG, "onSignalStrengthsChanged: getCdmaDbm " + signalStrength.getCdmaDbm());
            Log.i(LOG_TAG, "onSignalStrengthsChanged: getCdmaEcio " + signalStrength.getCdmaEcio());
            // The CDMA reading is already in dBm and is shown as is, so -85 becomes "-85 dBm".
            RealInfoListContent.setItem(8, RealInfoListContent.setInfoItem(8, "Cdma Dbm", String.valueOf(signalStrength.getCdmaDbm()) + " dBm"));
            RealInfoListContent.setItem(9, RealInfoListContent.setInfoItem(9, "Cdma Ecio", String.valueOf(signalStrength.getCdmaEcio()) + " Ec/io"));
            // Rows 10 to 12 are cleared for the same reason as in the GSM branch.
            RealInfoListContent.setItem(10, RealInfoListContent.setInfoItem(10, "", ""));
            RealInfoListContent.setItem(11, RealInfoListContent.setInfoItem(11, "", ""));
            RealInfoListContent.setItem(12, RealInfoListContent.setInfoItem(12, "", ""));
        } else if (signalStrength.getEvdoDbm() < 0) {
            Log.i(LOG_TAG, "onSignalStrengthsChanged: getEvdoDbm " + signalStrength.getEvdoDbm());
            Log.i(LOG_TAG, "onSignalStrengthsChanged: getEvdoEcio " + signalStrength.getEvdoEcio());
            Log.i(LOG_TAG, "onSignalStrengthsChanged: getEvdoSnr " + signalStrength.getEvdoSnr());
            // EVDO fills rows 8 to 10 and blanks rows 11 and 12.
            RealInfoListContent.setItem(8, RealInfoListContent.setInfoItem(8, "Evdo Dbm", String.valueOf(signalStrength.getEvdoDbm()) + " dBm"));
            RealInfoListContent.setItem(9, RealInfoListContent.setInfoItem(9, "Evdo Ecio", String.valueOf(signalStrength.getEvdoEcio()) + " Ec/io"));
            RealInfoListContent.setItem(10, RealInfoListContent.setInfoItem(10, "Evdo SNR", String.valueOf(signalStrength.getEvdoSnr())));
            RealInfoListContent.setItem(11, RealInfoListContent.setInfoItem(11, "", ""));
            RealInfoListContent.setItem(12, RealInfoListContent.setInfoItem(12, "", ""));
        }

        // If no branch above matched, rows 8 to 12 keep their earlier values unless the LTE
        // getters below exist.
        try {
            // getMethods returns public methods, inherited ones included, in no particular order.
            // Each LTE getter writes its own row, so that order does not change the result.
            Method[] methods = SignalStrength.class.getMethods();
            for (Method method : methods) {
                // Names are matched exactly; if SignalStrength has none of these getters, the LTE
                // rows are simply not touched.
                if (method.getName().equals("getLteSignalStrength")) {
                    // 99, 0 and Integer.MAX_VALUE (unavailable) are treated as "no LTE reading", in
                    // which case row 8 keeps the GSM, CDMA or EVDO value written above.
                    int lteSignalStrength = (Integer) method.invoke(signalStrength);
                    if (lteSignalStrength != 99 && lteSignalStrength != 0 && lteSignalStrength != Integer.MAX_VALUE) {
                        // The LTE strength is shown without a unit, so 25 becomes "25".
                        RealInfoListContent.setItem(8, RealInfoListContent.setInfoItem(8, "LTE SignalStrength", String.valueOf(lteSignalStrength)));
                    }
                } else if (method.getName().equals("getLteRsrp")) {
                    // Rows 9 to 12 are written whenever the getter exists, whatever value it
                    // returns, so they replace the GSM bit error rate or the CDMA Ec/Io shown
                    // earlier.
                    RealInfoListContent.setItem(9, RealInfoListContent.setInfoItem(9, "    Rsrp", String.valueOf(method.invoke(signalStrength))));
                } else if (method.getName().equals("getLteRsrq")) {
                    RealInfoListContent.setItem(10, RealInfoListContent.setInfoItem(10, "    Rsrq", String.valueOf(method.invoke(signalStrength))));
                } else if (method.getName().equals("getLteRssnr")) {
                    RealInfoListContent.setItem(11, RealInfoListContent.setInfoItem(11, "    SNR", String.valueOf(method.invoke(signalStrength))));
                } else if (method.getName().equals("getLteCqi")) {
                    RealInfoListContent.setItem(12, RealInfoListContent.setInfoItem(12, "    Ciq", String.valueOf(method.invoke(signalStrength))));
                }

                // Only getters without parameters can be called with no arguments.
                if (method.getName().startsWith("get") && method.getParameterTypes().length == 0)
                    Log.i(LOG_TAG, "onSignalStrengthsChanged: " + method.getName() + " " + method.invoke(signalStrength));
            }
        } catch (SecurityException e) {
            // Any of these exceptions ends the loop, so rows for getters later in the array are
            // not updated for this reading; the exception is printed and the callback returns.
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCallForwardingIndicatorChanged(boolean cfi) {
        super.onCallForwardingIndicatorChanged(cfi);
        Log.i(LOG_TAG, "onCallForwardingIndicatorChanged: " + cfi);
    }

    @Override
    public void onMessageWaitingIndicatorChanged(boolean mwi) {
        super.onMessageWaitingIndicatorChanged(mwi);
        Log.i(LOG_TAG, "onMessageWaitingIndicatorChanged: " + mwi);
    }

}
