/*
 * Relays each banner event from an ad wrapper to the listener held by the given BannerAdRule. It
 * reads that listener at the moment each event arrives and drops the event when the listener is
 * null.
 */
package ad.express;

import com.dalrorex.core.api.error.AdError;
import com.dalrorex.core.api.handler.QMOBannerHandler;
import com.dalrorex.core.api.info.QMOAdInfo;

/**
 * 描述：Banner广告回调转发。
 */
public class BannerAdForwarder implements QMOBannerHandler {
    /**
     * Rule whose adListener field is read on every callback rather than captured once, so
     * replacing the listener on the rule redirects later events.
     */
    public final BannerAdRule outer;

    public BannerAdForwarder(BannerAdRule outer) {
        this.outer = outer;
    }

    @Override
    public void onBannerAdClosed(QMOAdInfo adInfo) {
        // Events that arrive before a listener is set are discarded, not queued.
        if (outer.adListener != null) {
            outer.adListener.onBannerAdClosed(adInfo);
        }
    }

    @Override
    public void onBannerAdLoadFailed(AdError adError, QMOAdInfo adInfo) {
        if (outer.adListener != null) {
            outer.adListener.onBannerAdLoadFailed(adError, adInfo);
        }
    }

    @Override
    public void onBannerAdLoaded(QMOAdInfo adInfo) {
        if (outer.adListener != null) {
            outer.adListener.onBannerAdLoaded(adInfo);
        }
    }

    @Override
    public void onBannerAdPlayClicked(QMOAdInfo adInfo) {
        if (outer.adListener != null) {
            outer.adListener.onBannerAdPlayClicked(adInfo);
        }
    }

    @Override
    public void onBannerAdPlayEnd(QMOAdInfo adInfo) {
        if (outer.adListener != null) {
            outer.adListener.onBannerAdPlayEnd(adInfo);
        }
    }

    @Override
    public void onBannerAdPlayStart(QMOAdInfo adInfo) {
        if (outer.adListener != null) {
            outer.adListener.onBannerAdPlayStart(adInfo);
        }
    }
}
