// Stand-in for the TopOn (AnyThink) SDK: com.anythink.interstitial.api.ATInterstitial (interstitial and full video).
// A load is answered on the main looper (failed for an empty placement id); a show plays at once:
// show, video start, video end, close.
package com.anythink.interstitial.api;

import android.app.Activity;
import android.content.Context;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATAdStatusInfo;
import com.anythink.core.api.ATSDK;
import com.anythink.core.api.AdError;

public class ATInterstitial {
    private final String placementId;
    private ATInterstitialListener listener;
    private ATAdInfo readyInfo;

    public ATInterstitial(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(ATInterstitialListener listener) {
        this.listener = listener;
    }

    public void load() {
        ATSDK.standInPost(() -> {
            AdError error = ATSDK.standInLoadError(placementId);
            if (error != null) {
                listener.onInterstitialAdLoadFail(error);
                return;
            }
            readyInfo = ATSDK.standInInfo(placementId);
            listener.onInterstitialAdLoaded();
        }, 0);
    }

    public boolean isAdReady() {
        return readyInfo != null;
    }

    public ATAdStatusInfo checkAdStatus() {
        return new ATAdStatusInfo(readyInfo);
    }

    public void show(Activity activity) {
        final ATAdInfo info = readyInfo;
        readyInfo = null;
        ATSDK.standInPost(() -> {
            if (info == null) {
                listener.onInterstitialAdVideoError(new AdError("4001", "no ad ready", "", "show before load"));
                return;
            }
            listener.onInterstitialAdShow(info);
            listener.onInterstitialAdVideoStart(info);
            listener.onInterstitialAdVideoEnd(info);
            listener.onInterstitialAdClose(info);
        }, 0);
    }
}
