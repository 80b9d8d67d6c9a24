/*
 * Relays every splash ad event to the listener currently stored on the owning SplashAdRouter, with
 * the arguments unchanged. The listener is read from the owner on each callback, so a listener set
 * after this forwarder was built still receives events, and a null listener drops the event. No
 * event changes owner state, so the router's current wrapper survives close, skip and failure.
 */
package ad.express;

import com.dalrorex.core.api.error.AdError;
import com.dalrorex.core.api.handler.QMOSplashHandler;
import com.dalrorex.core.api.info.QMOAdInfo;

public class SplashHandlerForwarder implements QMOSplashHandler {
    /**
     * Fixed at construction; SplashAdRouter installs a new forwarder on each show, so events reach
     * the router that started that show.
     */
    public final SplashAdRouter owner;

    public SplashHandlerForwarder(SplashAdRouter owner) {
        this.owner = owner;
    }

    @Override
    public void onSplashAdClosed(QMOAdInfo qmoAdInfo) {
        QMOSplashHandler listener = owner.listener;
        if ( listener != null ) {
            listener.onSplashAdClosed( qmoAdInfo);
        }
    }

    @Override
    public void onSplashAdLoadFailed(AdError adError, QMOAdInfo qmoAdInfo) {
        // Failures are only passed on; no other entry is tried from here.
        QMOSplashHandler listener = owner.listener;
        if ( listener != null ) {
            listener.onSplashAdLoadFailed( adError, qmoAdInfo );
        }
    }

    @Override
    public void onSplashAdLoaded(QMOAdInfo qmoAdInfo) {
        QMOSplashHandler listener = owner.listener;
        if ( listener != null ) {
            listener.onSplashAdLoaded( qmoAdInfo );
        }
    }

    @Override
    public void onSplashAdPlayClicked(QMOAdInfo qmoAdInfo) {
        QMOSplashHandler listener = owner.listener;
        if ( listener != null ) {
            listener.onSplashAdPlayClicked( qmoAdInfo );
        }
    }

    @Override
    public void onSplashAdPlayEnd(QMOAdInfo qmoAdInfo) {
        QMOSplashHandler listener = owner.listener;
        if ( listener != null ) {
            listener.onSplashAdPlayEnd( qmoAdInfo );
        }
    }

    @Override
    public void onSplashAdPlayFailed(AdError adError, QMOAdInfo qmoAdInfo) {
        // The play failure goes to the listener as is; the router's index and current wrapper are
        // left unchanged.
        QMOSplashHandler listener = owner.listener;
        if ( listener != null ) {
            listener.onSplashAdPlayFailed( adError, qmoAdInfo);
        }
    }

    @Override
    public void onSplashAdPlayStart(QMOAdInfo qmoAdInfo) {
        QMOSplashHandler listener = owner.listener;
        if ( listener != null ) {
            listener.onSplashAdPlayStart( qmoAdInfo );
        }
    }

    @Override
    public void onSplashAdSkip(QMOAdInfo qmoAdInfo) {
        QMOSplashHandler listener = owner.listener;
        if ( listener != null ) {
            listener.onSplashAdSkip( qmoAdInfo );
        }
    }
}
