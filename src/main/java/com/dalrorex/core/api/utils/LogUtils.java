/*
 * Logging wrappers over android.util.Log that write info and error lines only while the shared
 * static switch is on.
 */
package com.dalrorex.core.api.utils;

import android.util.Log;

/**
 * sdk日志,由ENABLED统一开关
 */
public class LogUtils {

    /**
     * Public and mutable, so any caller can turn all logging through this class off or back on at
     * runtime; it starts on.
     */
    public static boolean ENABLED = true;

    public static void i(String tag, String msg) {
        if (ENABLED) {
            Log.i(tag, msg);
        }
    }

    public static void e(String tag, String msg) {
        if (ENABLED) {
            Log.e(tag, msg);
        }
    }
}
