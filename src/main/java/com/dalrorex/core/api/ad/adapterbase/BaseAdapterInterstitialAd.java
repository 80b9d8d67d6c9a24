/*
 * Adds interstitial support to BaseAdapterAd: a QMOInterstitialHandler, plus the methods that
 * subclass SDK listeners call. Load success or failure sets _loadstate. A pending show runs once
 * the ad is loaded. Play start stores the placement id and eCPM for getAdInfo. Click, close and
 * show-failure events adjust the click flag and play state around their handler calls.
 */
package com.dalrorex.core.api.ad.adapterbase;

import com.dalrorex.core.api.ad.enums.LoadState;
import com.dalrorex.core.api.ad.enums.PlayState;
import com.dalrorex.core.api.error.AdError;
import com.dalrorex.core.api.handler.QMOInterstitialHandler;

/**
 * Interstitial ad adapter base, with the load/show state machine of BaseAdapterAd.
 */
public abstract class BaseAdapterInterstitialAd extends BaseAdapterAd {

    public QMOInterstitialHandler _listener;

    public void setAdListener(QMOInterstitialHandler listener) {
        _listener = listener;
    }

    public void adLoadFail(String errcode, String errmsg, String errdetail, String errrequestid) {
        // Reset first, so a handler that reloads at once gets a real request instead of a skip.
        _loadstate = LoadState.UnLoad;

        AdError error = new AdError(errcode, errmsg, errdetail, errrequestid);
        if (_listener != null) {
            _listener.onInterstitialAdLoadFailed(error, getAdInfo());
        }
    }

    public void adLoadedAndReady() {
        _loadstate = LoadState.Loaded;
        _isclickAd = false;

        if (_listener != null) {
            _listener.onInterstitialAdLoaded(getAdInfo());
        }

        // A show requested during loading runs here, once the handler has heard the loaded event.
        if (_waitplay) {
            _show();
        }
    }

    /**
     * Saved before the handler call, so the play-start event and later events report this
     * placement id and eCPM.
     */
    public void adStart(String placementId, double ecpm) {
        _placementid = placementId;
        _ecpm = ecpm;

        if (_listener != null) {
            _listener.onInterstitialAdPlayStart(getAdInfo());
        }
    }

    /**
     * Sends the end event only; the play state stays Playing until adClose or adShowFail.
     */
    public void adEnd() {
        if (_listener != null) {
            _listener.onInterstitialAdPlayEnd(getAdInfo());
        }
    }

    public void adClose() {
        _playstate = PlayState.UnPlay;

        if (_listener != null) {
            _listener.onInterstitialAdClosed(getAdInfo());
        }
        // Reset after the handler call, so the closed event still shows whether the ad was
        // clicked.
        _isclickAd = false;
    }

    public void adClick() {
        _isclickAd = true;

        if (_listener != null) {
            _listener.onInterstitialAdPlayClicked(getAdInfo());
        }
    }

    public void adShowFail(String errcode, String errmsg, String errdetail, String errrequestid) {
        AdError error = new AdError(errcode, errmsg, errdetail, errrequestid);
        if (_listener != null) {
            _listener.onInterstitialAdPlayFailed(error, getAdInfo());
        }

        // After the handler is told, the ad is dropped and the pending show cleared, so the next
        // show or load sends a new request.
        _loadstate = LoadState.UnLoad;
        _playstate = PlayState.UnPlay;
        _waitplay = false;
    }
}
