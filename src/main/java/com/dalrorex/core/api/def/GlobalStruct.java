/*
 * Process-wide static slots for the game's identifiers, the device-id key and its result, and the
 * current Activity, readable and writable from anywhere; nothing here assigns them, so each stays
 * null until some other code does.
 */
package com.dalrorex.core.api.def;

import android.app.Activity;

/**
 * 全局数据
 */
public class GlobalStruct {

    public static String gameId;
    public static String gamePath;
    public static String packageName;
    public static String companyName;
    //数盟key
    public static String shumengKey;
    //数盟设备id,由ShumengQueryListener写入
    public static String shumengID;

    public static Activity activity;
}
