/*
 * Relays each express ad event to the listener currently stored on the owning ExpressAdRouter,
 * passing the arguments through unchanged. The listener is read from the owner on every callback,
 * so one set after this forwarder was built still receives events, and a null listener drops the
 * event silently. Closing is the only event that also changes owner state: it clears the owner's
 * current slot before relaying.
 */
package ad.express;

import com.dalrorex.core.api.error.AdError;
import com.dalrorex.core.api.handler.QMOExpressHandler;
import com.dalrorex.core.api.info.QMOAdInfo;

public class ExpressHandlerForwarder implements QMOExpressHandler {
    public final ExpressAdRouter owner;

    public ExpressHandlerForwarder(ExpressAdRouter owner) {
        this.owner = owner;
    }

    @Override
    public void onExpressAdClosed(QMOAdInfo qmoAdInfo) {
        // Cleared before the listener runs, so code inside the listener already sees no current
        // slot.
        owner.currentSlot = null;
        QMOExpressHandler listener = owner.listener;
        if ( listener != null ) {
            listener.onExpressAdClosed(qmoAdInfo);
        }
    }

    @Override
    public void onExpressAdLoadFailed(AdError adError, QMOAdInfo qmoAdInfo) {
        QMOExpressHandler listener = owner.listener;
        if ( listener != null ) {
            listener.onExpressAdLoadFailed(adError, qmoAdInfo);
        }
    }

    @Override
    public void onExpressAdLoaded(QMOAdInfo qmoAdInfo) {
        QMOExpressHandler listener = owner.listener;
        if ( listener != null ) {
            listener.onExpressAdLoaded(qmoAdInfo);
        }
    }

    @Override
    public void onExpressAdPlayClicked(QMOAdInfo qmoAdInfo) {
        QMOExpressHandler listener = owner.listener;
        if ( listener != null ) {
            listener.onExpressAdPlayClicked(qmoAdInfo);
        }
    }

    @Override
    public void onExpressAdPlayEnd(QMOAdInfo qmoAdInfo) {
        QMOExpressHandler listener = owner.listener;
        if ( listener != null ) {
            listener.onExpressAdPlayEnd(qmoAdInfo);
        }
    }

    @Override
    public void onExpressAdPlayStart(QMOAdInfo qmoAdInfo) {
        QMOExpressHandler listener = owner.listener;
        if ( listener != null ) {
            listener.onExpressAdPlayStart(qmoAdInfo);
        }
    }
}
