/*
 * Listener for a splash ad's lifecycle; skip and close are separate callbacks, and load and play
 * failures each carry an AdError.
 */
package com.dalrorex.core.api.handler;

import com.dalrorex.core.api.error.AdError;
import com.dalrorex.core.api.info.QMOAdInfo;

public interface QMOSplashHandler {

    void onSplashAdLoaded(QMOAdInfo adInfo);

    void onSplashAdLoadFailed(AdError adError, QMOAdInfo adInfo);

    void onSplashAdPlayStart(QMOAdInfo adInfo);

    void onSplashAdPlayFailed(AdError adError, QMOAdInfo adInfo);

    void onSplashAdPlayClicked(QMOAdInfo adInfo);

    void onSplashAdPlayEnd(QMOAdInfo adInfo);

    void onSplashAdSkip(QMOAdInfo adInfo);

    void onSplashAdClosed(QMOAdInfo adInfo);
}
