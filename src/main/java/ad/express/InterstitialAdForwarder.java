/*
 * Relays interstitial events from one ad attempt to the router's listener. It carries the show
 * parameters so that a play failure can move the router on to its next ad. A failure reaches the
 * listener only when the router reports nothing more to try. A close clears the router's current
 * adapter before notifying.
 */
package ad.express;

import com.dalrorex.core.api.error.AdError;
import com.dalrorex.core.api.handler.QMOInterstitialHandler;
import com.dalrorex.core.api.info.AdParamInfo;
import com.dalrorex.core.api.info.QMOAdInfo;

/**
 * 描述：插屏广告回调转发，播放失败时尝试展示下一个广告。
 */
public class InterstitialAdForwarder implements QMOInterstitialHandler {
    public final InterstitialAdRouter outer;
    /**
     * Parameters of the original show, passed unchanged to each following attempt.
     */
    public final AdParamInfo adParam;

    public InterstitialAdForwarder(InterstitialAdRouter outer, AdParamInfo adParam) {
        this.outer = outer;
        this.adParam = adParam;
    }

    @Override
    public void onInterstitialAdClosed(QMOAdInfo adInfo) {
        // Cleared before notifying, so the listener already sees the router with no current
        // adapter.
        outer.currentAdapter = null;
        if (outer.listener != null) {
            outer.listener.onInterstitialAdClosed(adInfo);
        }
    }

    @Override
    public void onInterstitialAdLoadFailed(AdError adError, QMOAdInfo adInfo) {
        if (outer.listener != null) {
            outer.listener.onInterstitialAdLoadFailed(adError, adInfo);
        }
    }

    @Override
    public void onInterstitialAdLoaded(QMOAdInfo adInfo) {
        if (outer.listener != null) {
            outer.listener.onInterstitialAdLoaded(adInfo);
        }
    }

    @Override
    public void onInterstitialAdPlayClicked(QMOAdInfo adInfo) {
        if (outer.listener != null) {
            outer.listener.onInterstitialAdPlayClicked(adInfo);
        }
    }

    @Override
    public void onInterstitialAdPlayEnd(QMOAdInfo adInfo) {
        if (outer.listener != null) {
            outer.listener.onInterstitialAdPlayEnd(adInfo);
        }
    }

    @Override
    public void onInterstitialAdPlayFailed(AdError adError, QMOAdInfo adInfo) {
        // When showNextAd returns true, this failure is hidden from the listener; the listener
        // hears a failure only once showNextAd returns false.
        if(!outer.showNextAd(adParam)){
            if (outer.listener != null) {
                outer.listener.onInterstitialAdPlayFailed(adError, adInfo);
            }
        }
    }

    @Override
    public void onInterstitialAdPlayStart(QMOAdInfo adInfo) {
        if (outer.listener != null) {
            outer.listener.onInterstitialAdPlayStart(adInfo);
        }
    }
}
