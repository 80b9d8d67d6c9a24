/*
 * Passes every rewarded-video callback, including the reward grant, straight to the listener
 * stored on the router. There is no retry on play failure, and events are dropped while the router
 * has no listener. The router attaches this forwarder to wrappers during load.
 */
package ad.express;

import com.dalrorex.core.api.error.AdError;
import com.dalrorex.core.api.handler.QMORewardVideoHandler;
import com.dalrorex.core.api.info.QMOAdInfo;

/**
 * 描述：激励视频广告回调转发。
 */
public class RewardVideoAdForwarder implements QMORewardVideoHandler {

    /**
     * Router whose adListener is read at each event, so a listener set after load still receives
     * later events.
     */
    public final RewardVideoAdRouter outer;

    public RewardVideoAdForwarder(RewardVideoAdRouter outer) {
        this.outer = outer;
    }

    /**
     * Reward delivery depends on a listener being set on the router when the wrapper raises the
     * event; a listener set later never sees earlier rewards.
     */
    @Override
    public void onReward(QMOAdInfo adInfo) {
        if (outer.adListener != null) {
            outer.adListener.onReward(adInfo);
        }
    }

    @Override
    public void onRewardedVideoAdClosed(QMOAdInfo adInfo) {
        if (outer.adListener != null) {
            outer.adListener.onRewardedVideoAdClosed(adInfo);
        }
    }

    @Override
    public void onRewardedVideoAdLoadFailed(AdError adError, QMOAdInfo adInfo) {
        // Load failures are passed through as they are; load tries a single entry, so there is no
        // fallback.
        if (outer.adListener != null) {
            outer.adListener.onRewardedVideoAdLoadFailed(adError, adInfo);
        }
    }

    @Override
    public void onRewardedVideoAdLoaded(QMOAdInfo adInfo) {
        if (outer.adListener != null) {
            outer.adListener.onRewardedVideoAdLoaded(adInfo);
        }
    }

    @Override
    public void onRewardedVideoAdPlayClicked(QMOAdInfo adInfo) {
        if (outer.adListener != null) {
            outer.adListener.onRewardedVideoAdPlayClicked(adInfo);
        }
    }

    @Override
    public void onRewardedVideoAdPlayEnd(QMOAdInfo adInfo) {
        if (outer.adListener != null) {
            outer.adListener.onRewardedVideoAdPlayEnd(adInfo);
        }
    }

    /**
     * A play failure is only reported; nothing here calls showNextAdapter, so the waterfall does
     * not advance.
     */
    @Override
    public void onRewardedVideoAdPlayFailed(AdError adError, QMOAdInfo adInfo) {
        if (outer.adListener != null) {
            outer.adListener.onRewardedVideoAdPlayFailed(adError, adInfo);
        }
    }

    @Override
    public void onRewardedVideoAdPlayStart(QMOAdInfo adInfo) {
        if (outer.adListener != null) {
            outer.adListener.onRewardedVideoAdPlayStart(adInfo);
        }
    }
}
