/*
 * Listener for a reward video ad's lifecycle. onReward is a callback separate from play end and
 * close, and load and play failures each come with an AdError along with the QMOAdInfo.
 */
package com.dalrorex.core.api.handler;

import com.dalrorex.core.api.error.AdError;
import com.dalrorex.core.api.info.QMOAdInfo;

public interface QMORewardVideoHandler {

    void onRewardedVideoAdLoaded(QMOAdInfo adInfo);

    void onRewardedVideoAdLoadFailed(AdError adError, QMOAdInfo adInfo);

    void onRewardedVideoAdPlayStart(QMOAdInfo adInfo);

    void onRewardedVideoAdPlayFailed(AdError adError, QMOAdInfo adInfo);

    void onRewardedVideoAdPlayClicked(QMOAdInfo adInfo);

    void onReward(QMOAdInfo adInfo);

    void onRewardedVideoAdPlayEnd(QMOAdInfo adInfo);

    void onRewardedVideoAdClosed(QMOAdInfo adInfo);
}
