package com.dalrorex.adapter.qmo.ads.qm.interfaces;

import android.view.View;

/**
 * Events of the self-rendered QMO express view.
 */
public interface QMONativeExpressADListener {

    void onNoAD();

    void onADLoaded();

    void onRenderSuccess(View view, int width, int height);

    void onADExposure();

    void onADClicked();
}
