/*
 * Listener for an interstitial ad's lifecycle. Unlike the banner listener it has a play-failure
 * callback besides the load failure, each carrying an AdError along with the QMOAdInfo.
 */
package com.dalrorex.core.api.handler;

import com.dalrorex.core.api.error.AdError;
import com.dalrorex.core.api.info.QMOAdInfo;

public interface QMOInterstitialHandler {

    void onInterstitialAdLoaded(QMOAdInfo adInfo);

    void onInterstitialAdLoadFailed(AdError adError, QMOAdInfo adInfo);

    void onInterstitialAdPlayStart(QMOAdInfo adInfo);

    void onInterstitialAdPlayFailed(AdError adError, QMOAdInfo adInfo);

    void onInterstitialAdPlayClicked(QMOAdInfo adInfo);

    void onInterstitialAdPlayEnd(QMOAdInfo adInfo);

    void onInterstitialAdClosed(QMOAdInfo adInfo);
}
