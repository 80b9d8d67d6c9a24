/*
 * Adds express ad support to BaseAdapterAd: the express handler, the parent container and close
 * handling. Subclasses report SDK results through adLoadedAndReady, adLoadFail, adStart, adEnd,
 * adClick, adClose or adShowFail. Each of these adjusts _loadstate, _playstate or _isclickAd and
 * then calls _listener when one is set. A show that was requested during loading runs from
 * adLoadedAndReady.
 */
package com.dalrorex.core.api.ad.adapterbase;

import android.view.ViewGroup;

import com.dalrorex.core.api.ad.enums.LoadState;
import com.dalrorex.core.api.ad.enums.PlayState;
import com.dalrorex.core.api.error.AdError;
import com.dalrorex.core.api.handler.QMOExpressHandler;
import com.dalrorex.core.api.info.AdParamInfo;
import com.dalrorex.core.api.utils.LogUtils;

/**
 * Express (native) ad adapter base, with the load/show state machine of BaseAdapterAd.
 * The ad is drawn into _viewgroup.
 */
public abstract class BaseAdapterExpressAd extends BaseAdapterAd {

    public QMOExpressHandler _listener;

    public ViewGroup _viewgroup;

    /**
     * Implemented by subclasses to remove the express view; close saves the parameters and then
     * calls it.
     */
    protected abstract void _close();

    public void setParentViewGroup(ViewGroup viewGroup) {
        _viewgroup = viewGroup;
    }

    public void close(AdParamInfo param) {
        LogUtils.i(TAG, "close");
        _paramInfo = param;
        _close();
    }

    /**
     * Resets play state and the pending show without calling the handler; adClose is the path that
     * reports closing.
     */
    public void toClose() {
        _playstate = PlayState.UnPlay;
        _waitplay = false;
    }

    public void setAdListener(QMOExpressHandler listener) {
        _listener = listener;
    }

    public void adLoadFail(String errcode, String errmsg, String errdetail, String errrequestid) {
        // Reset before the handler call, so a reload started from inside the handler is not
        // skipped as already Loading.
        _loadstate = LoadState.UnLoad;

        AdError error = new AdError(errcode, errmsg, errdetail, errrequestid);
        if (_listener != null) {
            _listener.onExpressAdLoadFailed(error, getAdInfo());
        }
    }

    public void adLoadedAndReady() {
        _loadstate = LoadState.Loaded;
        _isclickAd = false;

        if (_listener != null) {
            _listener.onExpressAdLoaded(getAdInfo());
        }

        // A show requested during loading runs here, right after the loaded event reaches the
        // handler.
        if (_waitplay) {
            _show();
        }
    }

    /**
     * Only the placement id is stored; eCPM is not passed for express ads and keeps its last
     * value.
     */
    public void adStart(String placementId) {
        _placementid = placementId;

        if (_listener != null) {
            _listener.onExpressAdPlayStart(getAdInfo());
        }
    }

    public void adEnd() {
        // Unlike the full video and interstitial bases, the express end event also clears the play
        // state.
        _playstate = PlayState.UnPlay;

        if (_listener != null) {
            _listener.onExpressAdPlayEnd(getAdInfo());
        }
    }

    public void adClose() {
        _playstate = PlayState.UnPlay;

        if (_listener != null) {
            _listener.onExpressAdClosed(getAdInfo());
        }
        // Reset after the handler call, so the closed event still carries the click flag.
        _isclickAd = false;
    }

    public void adClick() {
        _isclickAd = true;

        if (_listener != null) {
            _listener.onExpressAdPlayClicked(getAdInfo());
        }
    }

    /**
     * The express handler has no play-failed callback, so a failed show is told as a failed load.
     */
    public void adShowFail(String errcode, String errmsg, String errdetail, String errrequestid) {
        AdError error = new AdError(errcode, errmsg, errdetail, errrequestid);
        if (_listener != null) {
            _listener.onExpressAdLoadFailed(error, getAdInfo());
        }

        // The handler is informed before the reset; the load state then goes back to UnLoad and
        // the pending show is dropped, forcing a new request next time.
        _loadstate = LoadState.UnLoad;
        _playstate = PlayState.UnPlay;
        _waitplay = false;
    }
}
