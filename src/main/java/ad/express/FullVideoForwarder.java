/*
 * Relays every full-screen video event, including play failure and skip, from an ad to the
 * adListener of a FullVideoAdRouter, dropping the event when that listener is null. Unlike
 * FullVideoParamForwarder it holds no request parameters, so a play failure goes straight to the
 * listener with no retry through the router's showNextAdapter.
 */
package ad.express;

import com.dalrorex.core.api.error.AdError;
import com.dalrorex.core.api.handler.QMOFullVideoHandler;
import com.dalrorex.core.api.info.QMOAdInfo;

public class FullVideoForwarder implements QMOFullVideoHandler {
    /**
     * Read on each event, so a listener set on the router after this forwarder is attached still
     * receives later events.
     */
    public final FullVideoAdRouter target;

    public FullVideoForwarder(FullVideoAdRouter target) {
        this.target = target;
    }

    @Override
    public void onFullVideoAdClosed(QMOAdInfo info) {
        if (target.adListener != null) {
            target.adListener.onFullVideoAdClosed(info);
        }
    }

    @Override
    public void onFullVideoAdLoadFailed(AdError adError, QMOAdInfo info) {
        if (target.adListener != null) {
            target.adListener.onFullVideoAdLoadFailed(adError,info);
        }
    }

    @Override
    public void onFullVideoAdLoaded(QMOAdInfo info) {
        if (target.adListener != null) {
            target.adListener.onFullVideoAdLoaded(info);
        }
    }

    @Override
    public void onFullVideoAdPlayClicked(QMOAdInfo info) {
        if (target.adListener != null) {
            target.adListener.onFullVideoAdPlayClicked(info);
        }
    }

    @Override
    public void onFullVideoAdPlayEnd(QMOAdInfo info) {
        if (target.adListener != null) {
            target.adListener.onFullVideoAdPlayEnd(info);
        }
    }

    @Override
    public void onFullVideoAdPlayFailed(AdError adError, QMOAdInfo info) {
        if (target.adListener != null) {
            target.adListener.onFullVideoAdPlayFailed(adError,info);
        }
    }

    @Override
    public void onFullVideoAdPlayStart(QMOAdInfo info) {
        if (target.adListener != null) {
            target.adListener.onFullVideoAdPlayStart(info);
        }
    }

    @Override
    public void onFullVideoAdSkip(QMOAdInfo info) {
        if (target.adListener != null) {
            target.adListener.onFullVideoAdSkip(info);
        }
    }
}
