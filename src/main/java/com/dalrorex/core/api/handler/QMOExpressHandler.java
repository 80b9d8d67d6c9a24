/*
 * Listener for an express ad's lifecycle from load to close; every method receives the QMOAdInfo,
 * and the load failure also receives the AdError.
 */
package com.dalrorex.core.api.handler;

import com.dalrorex.core.api.error.AdError;
import com.dalrorex.core.api.info.QMOAdInfo;

public interface QMOExpressHandler {

    void onExpressAdLoaded(QMOAdInfo adInfo);

    void onExpressAdLoadFailed(AdError adError, QMOAdInfo adInfo);

    void onExpressAdPlayStart(QMOAdInfo adInfo);

    void onExpressAdPlayClicked(QMOAdInfo adInfo);

    void onExpressAdPlayEnd(QMOAdInfo adInfo);

    void onExpressAdClosed(QMOAdInfo adInfo);
}
