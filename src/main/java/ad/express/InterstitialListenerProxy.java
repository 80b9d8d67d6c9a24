/*
 * Passes every interstitial callback on to the listener of the InterstitialAdRouter given at
 * construction. Each callback reads ad.listener again when it fires, so a listener set after this
 * proxy was made still receives later events. Events that arrive while the listener is null are
 * dropped.
 */
package ad.express;

import com.dalrorex.core.api.error.AdError;
import com.dalrorex.core.api.handler.QMOInterstitialHandler;
import com.dalrorex.core.api.info.QMOAdInfo;

public class InterstitialListenerProxy  implements QMOInterstitialHandler {

    /**
     * This router is the only link to the outside listener; this class keeps no listener of its
     * own.
     */
    public final InterstitialAdRouter ad;

    public InterstitialListenerProxy(InterstitialAdRouter ad) {
        this.ad=ad;
    }


    @Override
    public void onInterstitialAdClosed(QMOAdInfo adInfo) {
        if (this.ad.listener!=null){
            this.ad.listener.onInterstitialAdClosed(adInfo);
        }
    }

    @Override
    public void onInterstitialAdLoadFailed(AdError error, QMOAdInfo adInfo) {
        // Failure callbacks pass the same error and ad info through unchanged.
        if (this.ad.listener!=null){
            this.ad.listener.onInterstitialAdLoadFailed(error,adInfo);
        }
    }

    @Override
    public void onInterstitialAdLoaded(QMOAdInfo adInfo) {
        if (this.ad.listener!=null){
            this.ad.listener.onInterstitialAdLoaded(adInfo);
        }
    }

    @Override
    public void onInterstitialAdPlayClicked(QMOAdInfo adInfo) {
        if (this.ad.listener!=null){
            this.ad.listener.onInterstitialAdPlayClicked(adInfo);
        }
    }

    @Override
    public void onInterstitialAdPlayEnd(QMOAdInfo adInfo) {
        if (this.ad.listener!=null){
            this.ad.listener.onInterstitialAdPlayEnd(adInfo);
        }
    }

    @Override
    public void onInterstitialAdPlayFailed(AdError error, QMOAdInfo adInfo) {
        if (this.ad.listener!=null){
            this.ad.listener.onInterstitialAdPlayFailed(error,adInfo);
        }
    }

    @Override
    public void onInterstitialAdPlayStart(QMOAdInfo adInfo) {
        if (this.ad.listener!=null){
            this.ad.listener.onInterstitialAdPlayStart(adInfo);
        }
    }
}
