// Stand-in for the TopOn (AnyThink) SDK: com.anythink.rewardvideo.api.ATRewardVideoAd.
// A load is answered on the main looper (failed for an empty placement id); a show plays at once:
// start, reward, end, close.
package com.anythink.rewardvideo.api;

import android.app.Activity;
import android.content.Context;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATAdStatusInfo;
import com.anythink.core.api.ATSDK;
import com.anythink.core.api.AdError;

import java.util.Map;

public class ATRewardVideoAd {
    private final String placementId;
    private ATRewardVideoListener listener;
    private ATAdInfo readyInfo;
    private Map<String, Object> localExtra;

    public ATRewardVideoAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(ATRewardVideoListener listener) {
        this.listener = listener;
    }

    /**
     * Only stored and never read here, whereas the SDK passes these extras on to the ad networks,
     * for example for server-side rewards.
     */
    public void setLocalExtra(Map<String, Object> localExtra) {
        this.localExtra = localExtra;
    }

    public void load() {
        ATSDK.standInPost(() -> {
            AdError error = ATSDK.standInLoadError(placementId);
            if (error != null) {
                listener.onRewardedVideoAdFailed(error);
                return;
            }
            readyInfo = ATSDK.standInInfo(placementId);
            listener.onRewardedVideoAdLoaded();
        }, 0);
    }

    public boolean isAdReady() {
        return readyInfo != null;
    }

    public ATAdStatusInfo checkAdStatus() {
        return new ATAdStatusInfo(readyInfo);
    }

    /**
     * The activity is ignored and no screen opens, whereas the SDK plays a full-screen video that
     * the user closes.
     */
    public void show(Activity activity) {
        final ATAdInfo info = readyInfo;
        readyInfo = null;
        ATSDK.standInPost(() -> {
            if (info == null) {
                listener.onRewardedVideoAdPlayFailed(new AdError("4001", "no ad ready", "", "show before load"), ATSDK.standInInfo(placementId));
                return;
            }
            listener.onRewardedVideoAdPlayStart(info);
            listener.onReward(info);
            listener.onRewardedVideoAdPlayEnd(info);
            listener.onRewardedVideoAdClosed(info);
        }, 0);
    }
}
