/*
 * Relays rewarded video events, the reward included, from an ad to a RewardVideoAdRouter's
 * adListener, dropping each event when no listener is set. A play failure is first handed to the
 * router's showNextAdapter with the stored request parameters. The listener is told of the failure
 * only when that call returns false.
 */
package ad.express;

import com.dalrorex.core.api.error.AdError;
import com.dalrorex.core.api.handler.QMORewardVideoHandler;
import com.dalrorex.core.api.info.AdParamInfo;
import com.dalrorex.core.api.info.QMOAdInfo;

public class RewardVideoForwarder implements QMORewardVideoHandler {
    public final RewardVideoAdRouter owner;
    /**
     * Request parameters kept so that a fallback adapter is shown with the same parameter object
     * as the failed one.
     */
    public final AdParamInfo adParam;

    public RewardVideoForwarder(RewardVideoAdRouter owner, AdParamInfo adParam) {
        this.owner = owner;
        this.adParam = adParam;
    }

    @Override
    public void onReward(QMOAdInfo info) {
        // onReward is passed through like the other events; granting the reward is left to the
        // listener.
        if (owner.adListener != null) {
            owner.adListener.onReward(info);
        }
    }

    @Override
    public void onRewardedVideoAdClosed(QMOAdInfo info) {
        if (owner.adListener != null) {
            owner.adListener.onRewardedVideoAdClosed(info);
        }
    }

    @Override
    public void onRewardedVideoAdLoadFailed(AdError adError, QMOAdInfo info) {
        if (owner.adListener != null) {
            owner.adListener.onRewardedVideoAdLoadFailed(adError,info);
        }
    }

    @Override
    public void onRewardedVideoAdLoaded(QMOAdInfo info) {
        if (owner.adListener != null) {
            owner.adListener.onRewardedVideoAdLoaded(info);
        }
    }

    @Override
    public void onRewardedVideoAdPlayClicked(QMOAdInfo info) {
        if (owner.adListener != null) {
            owner.adListener.onRewardedVideoAdPlayClicked(info);
        }
    }

    @Override
    public void onRewardedVideoAdPlayEnd(QMOAdInfo info) {
        if (owner.adListener != null) {
            owner.adListener.onRewardedVideoAdPlayEnd(info);
        }
    }

    @Override
    public void onRewardedVideoAdPlayFailed(AdError adError, QMOAdInfo info) {
        // When showNextAdapter returns true the failure is not reported, and the listener later
        // sees events from the fallback adapter instead.
        if (!owner.showNextAdapter(adParam)) {
            if (owner.adListener != null) {
                owner.adListener.onRewardedVideoAdPlayFailed(adError,info);
            }
        }
    }

    @Override
    public void onRewardedVideoAdPlayStart(QMOAdInfo info) {
        if (owner.adListener != null) {
            owner.adListener.onRewardedVideoAdPlayStart(info);
        }
    }
}
