// Stand-in for the TopOn (AnyThink) SDK: com.anythink.core.api.ATSDK, the SDK entry (init, per-placement custom data).
package com.anythink.core.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class ATSDK {
    static final String TAG = "anythink-standin";
    /** The network name that the stand-in's ad infos carry. */
    static final String NETWORK = "anythink-standin";
    /** The ecpm that the stand-in's ad infos carry. */
    static final double ECPM = 1.0;

    private static final Map<String, Map<String, Object>> customMaps = new HashMap<>();

    public static void init(Context context, String appId, String appKey) {
        Log.i(TAG, "init appId=" + appId + " appKey=" + appKey);
    }

    public static void initPlacementCustomMap(String placementId, Map<String, Object> map) {
        customMaps.put(placementId, map);
        Log.i(TAG, "custom map for " + placementId + ": " + map);
    }

    /** Stand-in helper: the info of an ad served for this placement. */
    public static ATAdInfo standInInfo(String placementId) {
        return new ATAdInfo(placementId, NETWORK, ECPM);
    }

    /** Stand-in helper: the load error for an empty placement id, else null. */
    public static AdError standInLoadError(String placementId) {
        if (placementId == null || placementId.isEmpty()) {
            return new AdError("2001", "placement id is empty", "", "no fill");
        }
        return null;
    }

    /** Stand-in helper: runs r on the main looper, as the SDK's callbacks arrive. */
    public static void standInPost(Runnable r, long delayMs) {
        new Handler(Looper.getMainLooper()).postDelayed(r, delayMs);
    }
}
