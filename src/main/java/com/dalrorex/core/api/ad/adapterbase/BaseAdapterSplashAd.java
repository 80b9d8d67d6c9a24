/*
 * Adds splash support to BaseAdapterAd: the splash handler and the container the subclass draws
 * into. Subclasses report SDK events through adLoadedAndReady, adLoadFail, adStart, adClick,
 * adClose and adShowFail. These set _loadstate, _playstate and _isclickAd and call _listener when
 * one is set. A show requested during loading runs from adLoadedAndReady, and it only appears if
 * the container has been set.
 */
package com.dalrorex.core.api.ad.adapterbase;

import android.view.ViewGroup;

import com.dalrorex.core.api.ad.enums.LoadState;
import com.dalrorex.core.api.ad.enums.PlayState;
import com.dalrorex.core.api.error.AdError;
import com.dalrorex.core.api.handler.QMOSplashHandler;

/**
 * Splash ad adapter base, with the load/show state machine of BaseAdapterAd.
 * The ad is drawn into _viewgroup.
 */
public abstract class BaseAdapterSplashAd extends BaseAdapterAd {

    public QMOSplashHandler _listener;

    public ViewGroup _viewgroup;

    public void setParentViewGroup(ViewGroup viewGroup) {
        _viewgroup = viewGroup;
    }

    public void setAdListener(QMOSplashHandler listener) {
        _listener = listener;
    }

    public void adLoadFail(String errcode, String errmsg, String errdetail, String errrequestid) {
        // Set before notifying, so a retry from inside the handler is not skipped as Loading.
        _loadstate = LoadState.UnLoad;

        AdError error = new AdError(errcode, errmsg, errdetail, errrequestid);
        if (_listener != null) {
            _listener.onSplashAdLoadFailed(error, getAdInfo());
        }
    }

    public void adLoadedAndReady() {
        _loadstate = LoadState.Loaded;
        _isclickAd = false;

        if (_listener != null) {
            _listener.onSplashAdLoaded(getAdInfo());
        }

        // A waiting show runs here, after the loaded event has reached the handler.
        if (_waitplay) {
            _show();
        }
    }

    /**
     * Splash start stores only the placement id; eCPM keeps its previous value.
     */
    public void adStart(String placementId) {
        _placementid = placementId;

        if (_listener != null) {
            _listener.onSplashAdPlayStart(getAdInfo());
        }
    }

    public void adClose() {
        _playstate = PlayState.UnPlay;

        if (_listener != null) {
            _listener.onSplashAdClosed(getAdInfo());
        }
        // Reset after the handler call, so the closed event still reports a click.
        _isclickAd = false;
    }

    public void adClick() {
        _isclickAd = true;

        if (_listener != null) {
            _listener.onSplashAdPlayClicked(getAdInfo());
        }
    }

    public void adShowFail(String errcode, String errmsg, String errdetail, String errrequestid) {
        AdError error = new AdError(errcode, errmsg, errdetail, errrequestid);
        if (_listener != null) {
            _listener.onSplashAdPlayFailed(error, getAdInfo());
        }

        // The handler is told first; then the ad is dropped and the pending show cleared.
        _loadstate = LoadState.UnLoad;
        _playstate = PlayState.UnPlay;
        _waitplay = false;
    }
}
