/*
 * Reads identifiers of the current app and device. Each getter catches any exception and returns
 * "" (hasSim returns false), and text turns a null result into "", so callers never get null. The
 * overloads without a Context use SdkUtils.getAppContext(), and telephony fetches the
 * TelephonyManager again on every call.
 */
package sdk.base.core.impl.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import sdk.helper.SdkUtils;

/**
 * Device identifiers sent with logins and reports. An identifier the app may not read (no
 * permission, no telephony) is "".
 */
@SuppressLint({"MissingPermission", "HardwareIds"})
public class DeviceInfo {
    public static String getAppVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getImei() {
        return getImei(SdkUtils.getAppContext());
    }

    public static String getAndroidId() {
        return getAndroidId(SdkUtils.getAppContext());
    }

    public static String getMac() {
        return getMac(SdkUtils.getAppContext());
    }

    public static String getPhoneNumber() {
        try {
            // The phone number has only this no-Context form; a missing permission or telephony
            // service ends in the catch and gives "".
            return text(telephony(SdkUtils.getAppContext()).getLine1Number());
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * True when a SIM card is inserted, locked or not.
     */
    public static boolean hasSim() {
        try {
            int state = telephony(SdkUtils.getAppContext()).getSimState();
            // SIM_STATE_ABSENT and SIM_STATE_UNKNOWN count as no SIM; any other state, such as PIN
            // required or ready, counts as present.
            return state != TelephonyManager.SIM_STATE_ABSENT && state != TelephonyManager.SIM_STATE_UNKNOWN;
        } catch (Exception e) {
            return false;
        }
    }

    public static String getImei(Context context) {
        try {
            return text(telephony(context).getImei());
        } catch (Exception e) {
            return "";
        }
    }

    public static String getMeid(Context context) {
        try {
            return text(telephony(context).getMeid());
        } catch (Exception e) {
            return "";
        }
    }

    public static String getMac(Context context) {
        try {
            // The WifiManager comes from the application context, not the given one; if it is
            // null, the next call throws and the catch returns "".
            WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            return text(wifi.getConnectionInfo().getMacAddress());
        } catch (Exception e) {
            return "";
        }
    }

    public static String getAndroidId(Context context) {
        try {
            // Settings.Secure returns null when the ID is not set, and text maps that to "".
            return text(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
        } catch (Exception e) {
            return "";
        }
    }

    private static TelephonyManager telephony(Context context) {
        return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    private static String text(String value) {
        return value == null ? "" : value;
    }
}
