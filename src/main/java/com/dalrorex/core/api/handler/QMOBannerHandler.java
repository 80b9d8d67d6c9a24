/*
 * Listener for a banner ad's lifecycle from load to close; each callback gets the QMOAdInfo, and
 * the load failure also gets the AdError.
 */
package com.dalrorex.core.api.handler;

import com.dalrorex.core.api.error.AdError;
import com.dalrorex.core.api.info.QMOAdInfo;

public interface QMOBannerHandler {

    void onBannerAdLoaded(QMOAdInfo adInfo);

    void onBannerAdLoadFailed(AdError adError, QMOAdInfo adInfo);

    void onBannerAdPlayStart(QMOAdInfo adInfo);

    void onBannerAdPlayClicked(QMOAdInfo adInfo);

    void onBannerAdPlayEnd(QMOAdInfo adInfo);

    void onBannerAdClosed(QMOAdInfo adInfo);
}
