package com.talretia.game.talvizo.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.util.Log;

import java.util.UUID;

import app.talvizo.support.GameStartReporter;
import app.talvizo.support.OaidCallback;
import app.talvizo.support.PermissionListener;
import app.talvizo.support.ReportManager;
import sdk.base.core.impl.util.InitCallback;
import sdk.helper.SdkUtils;

/**
 * Process-wide state of the game SDK (activity, ids, init flag) and the work that TalvizoApi.init
 * starts.
 */
public class TalvizoNativeUtils {
    public static Activity activity;
    public static String gameId;
    public static String openId;
    /** No OAID provider is linked into this build, so it stays empty unless a host sets it. */
    public static String oaid = "";
    public static String sessionData;
    /** Requested by init under request code 999. */
    public static String[] permissions = {Manifest.permission.READ_PHONE_STATE};
    public static PermissionListener permissionCallback;
    public static boolean initialized;
    public static boolean activityResumed;
    public static InitCallback initCallback;
    private static long resumedAt;

    /**
     * A UUID made on the first call and kept in the SDK's prefs, so the same one comes back after
     * a restart.
     */
    public static synchronized String getDeviceUuid(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("yumo_mpsdknative_default_name", Context.MODE_PRIVATE);
        String uuid = prefs.getString("TALVIZODeviceUUID", "");
        if (uuid.isEmpty()) {
            uuid = UUID.randomUUID().toString();
            prefs.edit().putString("TALVIZODeviceUUID", uuid).commit();
        }
        return uuid;
    }

    /**
     * The game start: reports installs of ads clicked before (event 999006).
     */
    public static void start() {
        new GameStartReporter().start();
    }

    /**
     * callback runs once init has completed, at once if it already has.
     */
    public static void registerCallback(Activity activity, InitCallback callback) {
        TalvizoNativeUtils.activity = activity;
        initCallback = callback;
        if (initialized) {
            runInitCallback();
        }
    }

    /**
     * Request code 999 is init's own request: whatever was granted, init completes.
     */
    public static void handlePermissionResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 999 && permissionCallback != null) {
            permissionCallback.onPermissionGranted();
        }
    }

    /**
     * Pausing after a resume reports the time in between as online time.
     */
    public static void setActivityResumed(boolean resumed) {
        long now = SystemClock.elapsedRealtime();
        if (activityResumed && !resumed) {
            ReportManager.reportOnlineTime(now - resumedAt);
        }
        activityResumed = resumed;
        resumedAt = now;
    }

    public static void setInitialized(boolean value) {
        initialized = value;
        if (value) {
            runInitCallback();
        }
    }

    private static void runInitCallback() {
        InitCallback callback = initCallback;
        initCallback = null;
        if (callback != null) {
            callback.run();
        }
    }

    /**
     * Reports how far the device turned since the last report (event 10003); the device UUID
     * stands in for the openId before login.
     */
    public static void runNativeTask() {
        String id = openId != null && !openId.isEmpty() ? openId : getDeviceUuid(SdkUtils.getAppContext());
        ReportManager.reportGyroChange(gameId, id);
    }

    public static void fetchOaid(Context context, OaidCallback callback) {
        Log.i("TalvizoNativeUtils", "oaid--" + oaid);
        callback.onOaid(oaid);
    }
}
