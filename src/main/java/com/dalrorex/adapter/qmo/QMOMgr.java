package com.dalrorex.adapter.qmo;

import com.dalrorex.core.api.def.GlobalDefine;
import com.dalrorex.core.api.utils.LogUtils;

/**
 * Entry of the own "qmo" ad channel, reached by name from DALROREX.init.
 */
public class QMOMgr {
    public static final String TAG = GlobalDefine.TAG_FRONT + "QMOMgr";

    private static QMOMgr instance;

    public static QMOMgr getInst() {
        if (instance == null) {
            instance = new QMOMgr();
        }
        return instance;
    }

    /**
     * The channel has no outside SDK to start: its ads come from the ad-link list that the SDK
     * loads itself once init completes (InitCompleteListener), so there is nothing more to start here.
     */
    public void InitSDK() {
        LogUtils.i(TAG, "InitSDK");
    }
}
