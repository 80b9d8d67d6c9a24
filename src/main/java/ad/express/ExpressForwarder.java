/*
 * Relays express ad events from a wrapper loaded by ExpressAdRouter.load to the router's listener,
 * skipping each event when that listener is null. On close it also clears the router's
 * currentSlot, so getPlayState then reports UnPlay and getLoadState falls back to the first
 * configured entry.
 */
package ad.express;

import com.dalrorex.core.api.error.AdError;
import com.dalrorex.core.api.handler.QMOExpressHandler;
import com.dalrorex.core.api.info.QMOAdInfo;

public class ExpressForwarder implements QMOExpressHandler {
    public final ExpressAdRouter router;

    public ExpressForwarder(ExpressAdRouter router) {
        this.router = router;
    }

    @Override
    public void onExpressAdClosed(QMOAdInfo info) {
        // Cleared before the listener runs, so a listener that calls show or getPlayState from
        // this callback sees no current slot.
        router.currentSlot = null;

        if (router.listener != null)router.listener.onExpressAdClosed(info);
    }

    @Override
    public void onExpressAdLoadFailed(AdError adError, QMOAdInfo info) {
        if (router.listener != null) {
            router.listener.onExpressAdLoadFailed(adError, info);
        }
    }

    @Override
    public void onExpressAdLoaded(QMOAdInfo info) {
        if (router.listener != null) {
            router.listener.onExpressAdLoaded(info);
        }
    }

    @Override
    public void onExpressAdPlayClicked(QMOAdInfo info) {
        if (router.listener != null) {
            router.listener.onExpressAdPlayClicked(info);
        }
    }

    @Override
    public void onExpressAdPlayEnd(QMOAdInfo info) {
        if (router.listener != null) {
            router.listener.onExpressAdPlayEnd(info);
        }
    }

    @Override
    public void onExpressAdPlayStart(QMOAdInfo info) {
        if (router.listener != null) {
            router.listener.onExpressAdPlayStart(info);
        }
    }
}
