/*
 * Relays full-screen video events to a FullVideoAdRouter's adListener, dropping them when no
 * listener is set. On play failure it first asks the router to show the next adapter with the
 * stored request parameters. Only when showNextAdapter returns false does the listener hear of the
 * failure, so a fallback that starts playing hides the earlier error.
 */
package ad.express;

import com.dalrorex.core.api.error.AdError;
import com.dalrorex.core.api.handler.QMOFullVideoHandler;
import com.dalrorex.core.api.info.AdParamInfo;
import com.dalrorex.core.api.info.QMOAdInfo;

public class FullVideoParamForwarder implements QMOFullVideoHandler {
    public final FullVideoAdRouter owner;
    /**
     * Parameters of the original show request, reused for every fallback attempt this forwarder
     * triggers.
     */
    public final AdParamInfo adParam;

    public FullVideoParamForwarder(FullVideoAdRouter owner, AdParamInfo adParam) {
        this.owner = owner;
        this.adParam = adParam;
    }

    @Override
    public void onFullVideoAdClosed(QMOAdInfo info) {
        if (owner.adListener != null) {
            owner.adListener.onFullVideoAdClosed(info);
        }
    }

    @Override
    public void onFullVideoAdLoadFailed(AdError adError, QMOAdInfo info) {
        if (owner.adListener != null) {
            owner.adListener.onFullVideoAdLoadFailed(adError, info);
        }
    }

    @Override
    public void onFullVideoAdLoaded(QMOAdInfo info) {
        if (owner.adListener != null) {
            owner.adListener.onFullVideoAdLoaded(info);
        }
    }

    @Override
    public void onFullVideoAdPlayClicked(QMOAdInfo info) {
        if (owner.adListener != null) {
            owner.adListener.onFullVideoAdPlayClicked(info);
        }
    }

    @Override
    public void onFullVideoAdPlayEnd(QMOAdInfo info) {
        if (owner.adListener != null) {
            owner.adListener.onFullVideoAdPlayEnd(info);
        }
    }

    @Override
    public void onFullVideoAdPlayFailed(AdError adError, QMOAdInfo info) {
        // showNextAdapter runs even when adListener is null. Example: if the first adapter fails
        // and the next one starts, the listener sees only the later play events; if no adapter is
        // left, this failure's error and info are passed on.
        if (!owner.showNextAdapter(adParam)) {
            if (owner.adListener != null) {
                owner.adListener.onFullVideoAdPlayFailed(adError, info);
            }
        }
    }

    @Override
    public void onFullVideoAdPlayStart(QMOAdInfo info) {
        if (owner.adListener != null) {
            owner.adListener.onFullVideoAdPlayStart(info);
        }
    }

    @Override
    public void onFullVideoAdSkip(QMOAdInfo info) {
        if (owner.adListener != null) {
            owner.adListener.onFullVideoAdSkip(info);
        }
    }
}
