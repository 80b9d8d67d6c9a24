/*
 * Adds full video support to BaseAdapterAd: a QMOFullVideoHandler, plus the methods subclasses
 * call from SDK callbacks to update state and notify it. Load results set _loadstate. A pending
 * show runs as soon as the ad is loaded. Play start records the placement id and eCPM for
 * getAdInfo. Close, click and failure events update the play state and click flag around their
 * handler calls.
 */
package com.dalrorex.core.api.ad.adapterbase;

import com.dalrorex.core.api.ad.enums.LoadState;
import com.dalrorex.core.api.ad.enums.PlayState;
import com.dalrorex.core.api.error.AdError;
import com.dalrorex.core.api.handler.QMOFullVideoHandler;

/**
 * Full video ad adapter base, with the load/show state machine of BaseAdapterAd.
 */
public abstract class BaseAdapterFullVideoAd extends BaseAdapterAd {

    public QMOFullVideoHandler _listener;

    public void setAdListener(QMOFullVideoHandler listener) {
        _listener = listener;
    }

    public void adLoadFail(String errcode, String errmsg, String errdetail, String errrequestid) {
        // Reset before notifying, so a reload started by the handler is not skipped as Loading.
        _loadstate = LoadState.UnLoad;

        AdError error = new AdError(errcode, errmsg, errdetail, errrequestid);
        if (_listener != null) {
            _listener.onFullVideoAdLoadFailed(error, getAdInfo());
        }
    }

    public void adLoadedAndReady() {
        _loadstate = LoadState.Loaded;
        _isclickAd = false;

        if (_listener != null) {
            _listener.onFullVideoAdLoaded(getAdInfo());
        }

        // A show requested while loading runs here, after the loaded event.
        if (_waitplay) {
            _show();
        }
    }

    /**
     * Stored before notifying, so getAdInfo carries the placement id and eCPM in this event and
     * every later one.
     */
    public void adStart(String placementId, double ecpm) {
        _placementid = placementId;
        _ecpm = ecpm;

        if (_listener != null) {
            _listener.onFullVideoAdPlayStart(getAdInfo());
        }
    }

    /**
     * Leaves _playstate at Playing; only adClose or adShowFail set it back to UnPlay.
     */
    public void adEnd() {
        if (_listener != null) {
            _listener.onFullVideoAdPlayEnd(getAdInfo());
        }
    }

    public void adClose() {
        _playstate = PlayState.UnPlay;

        if (_listener != null) {
            _listener.onFullVideoAdClosed(getAdInfo());
        }
        // Cleared after the handler call, so the closed event still reports a click.
        _isclickAd = false;
    }

    public void adClick() {
        _isclickAd = true;

        if (_listener != null) {
            _listener.onFullVideoAdPlayClicked(getAdInfo());
        }
    }

    public void adShowFail(String errcode, String errmsg, String errdetail, String errrequestid) {
        AdError error = new AdError(errcode, errmsg, errdetail, errrequestid);
        if (_listener != null) {
            _listener.onFullVideoAdPlayFailed(error, getAdInfo());
        }

        // The handler sees the failure first; then the ad is dropped and no show stays pending.
        _loadstate = LoadState.UnLoad;
        _playstate = PlayState.UnPlay;
        _waitplay = false;
    }
}
