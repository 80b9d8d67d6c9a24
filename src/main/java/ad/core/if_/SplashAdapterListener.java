/*
 * Each splash callback reads wrapper.adListener into a local variable once, null-checks that copy
 * and calls the same method on it with the same arguments. Because the field is read only once, a
 * listener cleared between the check and the call cannot cause a null call. No state is kept, so
 * repeated events are passed on every time.
 */
package ad.core.if_;

import com.dalrorex.core.api.error.AdError;
import com.dalrorex.core.api.handler.QMOSplashHandler;
import com.dalrorex.core.api.info.QMOAdInfo;

/**
 * Hands splash adapter events to the wrapper's adListener, read at the moment of each event, so a
 * listener set later still receives them. Events are dropped while it is null.
 */
public class SplashAdapterListener implements QMOSplashHandler {
    /**
     * The wrapper is fixed at construction, but its listener may change at any time.
     */
    public final SplashAdWrapper wrapper;

    public SplashAdapterListener(SplashAdWrapper wrapper) {
        this.wrapper = wrapper;
    }

    @Override
    public void onSplashAdLoaded(QMOAdInfo adInfo) {
        // The local copy keeps the check and the call on the same listener object.
        QMOSplashHandler listener = wrapper.adListener;
        if (listener != null) {
            listener.onSplashAdLoaded(adInfo);
        }
    }

    @Override
    public void onSplashAdLoadFailed(AdError adError, QMOAdInfo adInfo) {
        QMOSplashHandler listener = wrapper.adListener;
        if (listener != null) {
            listener.onSplashAdLoadFailed(adError, adInfo);
        }
    }

    @Override
    public void onSplashAdPlayStart(QMOAdInfo adInfo) {
        QMOSplashHandler listener = wrapper.adListener;
        if (listener != null) {
            listener.onSplashAdPlayStart(adInfo);
        }
    }

    @Override
    public void onSplashAdPlayFailed(AdError adError, QMOAdInfo adInfo) {
        QMOSplashHandler listener = wrapper.adListener;
        if (listener != null) {
            listener.onSplashAdPlayFailed(adError, adInfo);
        }
    }

    @Override
    public void onSplashAdPlayClicked(QMOAdInfo adInfo) {
        QMOSplashHandler listener = wrapper.adListener;
        if (listener != null) {
            listener.onSplashAdPlayClicked(adInfo);
        }
    }

    @Override
    public void onSplashAdPlayEnd(QMOAdInfo adInfo) {
        QMOSplashHandler listener = wrapper.adListener;
        if (listener != null) {
            listener.onSplashAdPlayEnd(adInfo);
        }
    }

    @Override
    public void onSplashAdSkip(QMOAdInfo adInfo) {
        QMOSplashHandler listener = wrapper.adListener;
        if (listener != null) {
            listener.onSplashAdSkip(adInfo);
        }
    }

    @Override
    public void onSplashAdClosed(QMOAdInfo adInfo) {
        QMOSplashHandler listener = wrapper.adListener;
        if (listener != null) {
            listener.onSplashAdClosed(adInfo);
        }
    }
}
