// Stand-in for the TopOn (AnyThink) SDK: com.anythink.interstitial.api.ATInterstitialListener (interstitial and full video).
package com.anythink.interstitial.api;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;

public interface ATInterstitialListener {
    void onInterstitialAdLoaded();

    void onInterstitialAdLoadFail(AdError error);

    void onInterstitialAdShow(ATAdInfo adInfo);

    void onInterstitialAdVideoStart(ATAdInfo adInfo);

    void onInterstitialAdVideoEnd(ATAdInfo adInfo);

    void onInterstitialAdVideoError(AdError error);

    void onInterstitialAdClose(ATAdInfo adInfo);

    void onInterstitialAdClicked(ATAdInfo adInfo);
}
