/*
 * Listener for a full-screen video ad's lifecycle. Load failure and play failure are separate
 * callbacks, both carrying an AdError, and a skip is reported apart from a normal play end.
 */
package com.dalrorex.core.api.handler;

import com.dalrorex.core.api.error.AdError;
import com.dalrorex.core.api.info.QMOAdInfo;

public interface QMOFullVideoHandler {

    void onFullVideoAdLoaded(QMOAdInfo adInfo);

    void onFullVideoAdLoadFailed(AdError adError, QMOAdInfo adInfo);

    void onFullVideoAdPlayStart(QMOAdInfo adInfo);

    void onFullVideoAdPlayFailed(AdError adError, QMOAdInfo adInfo);

    void onFullVideoAdPlayClicked(QMOAdInfo adInfo);

    void onFullVideoAdPlayEnd(QMOAdInfo adInfo);

    void onFullVideoAdClosed(QMOAdInfo adInfo);

    void onFullVideoAdSkip(QMOAdInfo adInfo);
}
