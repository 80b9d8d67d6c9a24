/*
 * Starts the anythink SDK with the app id and key, using SysManager's activity as the context, so
 * that activity has to be set before InitSDK. Only the app id is logged.
 */
package com.dalrorex.adapter.topon;

import com.anythink.core.api.ATSDK;
import com.dalrorex.core.api.def.GlobalDefine;
import com.dalrorex.core.api.utils.LogUtils;

import app.system.SysManager;

/**
 * Starts the TopOn SDK. Reached by name from DALROREX.Ad.initTopon.
 */
public class TOPONMgr {
    public static final String TAG = GlobalDefine.TAG_FRONT + "TOPONMgr";

    private static TOPONMgr instance;

    public static TOPONMgr getInst() {
        if (instance == null) {
            instance = new TOPONMgr();
        }
        return instance;
    }

    public void InitSDK(String appId, String appKey) {
        LogUtils.i(TAG, "InitSDK appId: " + appId);
        ATSDK.init(SysManager.getInstance().activity, appId, appKey);
    }
}
