/*
 * Relays banner ad events from an ad wrapper to the listener held by a BannerAdRule, dropping each
 * event when that listener is null. On close it also clears the rule's current adapter, so the
 * rule knows no banner is showing. Every other callback passes its arguments through unchanged.
 */
package ad.express;

import com.dalrorex.core.api.error.AdError;
import com.dalrorex.core.api.handler.QMOBannerHandler;
import com.dalrorex.core.api.info.QMOAdInfo;

public class BannerForwarder implements QMOBannerHandler {
    /**
     * The rule whose adListener receives the events and whose currentAdapter is cleared on close;
     * it is read on each event, so a listener set later still gets later events.
     */
    public final BannerAdRule manager;

    public BannerForwarder(BannerAdRule manager) {
        this.manager = manager;
    }

    @Override
    public void onBannerAdClosed(QMOAdInfo info) {
        // 关闭时置空
        manager.currentAdapter = null;

        if (manager.adListener != null) {
            manager.adListener.onBannerAdClosed(info);
        }
    }

    @Override
    public void onBannerAdLoadFailed(AdError adError, QMOAdInfo info) {
        if (manager.adListener != null) {
            manager.adListener.onBannerAdLoadFailed(adError, info);
        }
    }

    @Override
    public void onBannerAdLoaded(QMOAdInfo info) {
        if (manager.adListener != null) {
            manager.adListener.onBannerAdLoaded(info);
        }
    }

    @Override
    public void onBannerAdPlayClicked(QMOAdInfo info) {
        if (manager.adListener != null) {
            manager.adListener.onBannerAdPlayClicked(info);
        }
    }

    @Override
    public void onBannerAdPlayEnd(QMOAdInfo info) {
        if (manager.adListener != null) {
            manager.adListener.onBannerAdPlayEnd(info);
        }
    }

    @Override
    public void onBannerAdPlayStart(QMOAdInfo info) {
        if (manager.adListener != null) {
            manager.adListener.onBannerAdPlayStart(info);
        }
    }
}
