/*
 * Static logging wrappers that write to Android Log under the single tag MPSDKBASE while enabled
 * is true. Each message is prefixed with the caller's tag and "==>".
 */
package app.talvizo.support;

import android.util.Log;

public class Logger {
    public static boolean enabled = true;

    public static void d(String tag, String message) {
        if (enabled) {
            Log.d("MPSDKBASE", tag + "==>" + message);
        }
    }

    public static void e(String tag, String message) {
        if (enabled) {
            Log.e("MPSDKBASE", tag + "==>" + message);
        }
    }

    public static void i(String tag, String message) {
        if (enabled) {
            Log.i("MPSDKBASE", tag + "==>" + message);
        }
    }
}
