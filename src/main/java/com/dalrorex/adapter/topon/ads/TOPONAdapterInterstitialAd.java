/*
 * Connects an anythink ATInterstitial to the interstitial state machine of
 * BaseAdapterInterstitialAd. Init creates the SDK object with this adapter as its listener. The
 * base class load and show then reach _load and _show, which mark the state through toLoad and
 * toShow before or after the SDK call. Each SDK listener callback is forwarded to the matching
 * base method. That method updates the load and play state, then calls the QMOInterstitialHandler
 * set on the base class.
 */
package com.dalrorex.adapter.topon.ads;

import android.app.Activity;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.interstitial.api.ATInterstitial;
import com.anythink.interstitial.api.ATInterstitialListener;
import com.dalrorex.core.api.ad.adapterbase.BaseAdapterInterstitialAd;
import com.dalrorex.core.api.def.GlobalDefine;
import com.dalrorex.core.api.utils.LogUtils;

/**
 * Interstitial adapter over the anythink ATInterstitial API.
 */
public class TOPONAdapterInterstitialAd extends BaseAdapterInterstitialAd implements ATInterstitialListener {
    /**
     * Single SDK instance for this placement, created in Init and used by _load and _show.
     */
    protected ATInterstitial _ad;

    @Override
    public void Init(Activity act, String code) {
        TAG = GlobalDefine.TAG_FRONT+"TOPONAdapterInterstitialAd("+code+"):";
        LogUtils.i(TAG, "Init");

        _context = act;
        _code = code;

        _ad = new ATInterstitial(act, code);
        // Must be set before any load, or the SDK callbacks that move the state out of Loading are
        // never received.
        _ad.setAdListener(this);

        // Clears any pending show and click flag so a fresh adapter begins at UnLoad and UnPlay.
        _initState();
    }

    @Override
    protected void _load() {
        LogUtils.i(TAG, "_load");
        // Marks Loading and stamps the start time, which the base load compares with AD_LOADTM.
        toLoad();
        _ad.load();
    }

    @Override
    protected void _show() {
        LogUtils.i(TAG, "_show" + _code);
        _ad.show(_context);
        // After the SDK show call the ad counts as used: the load state returns to UnLoad and the
        // play state becomes Playing.
        toShow();
    }

    @Override
    public void onInterstitialAdLoaded() {
        LogUtils.i(TAG, "onInterstitialAdLoaded");
        adLoadedAndReady();
    }

    @Override
    public void onInterstitialAdLoadFail(AdError adError) {
        LogUtils.i(TAG, "onInterstitialAdLoadFail:" + adError.getCode());
        // A pending show turns a load failure into a play failure for the caller who asked to
        // show; without a pending show it stays a load failure.
        if (_waitplay) {
            adShowFail(adError.getCode(), adError.getDesc(), adError.getPlatformCode(), adError.getPlatformMSG());
        } else {
            adLoadFail(adError.getCode(), adError.getDesc(), adError.getPlatformCode(), adError.getPlatformMSG());
        }
    }

    @Override
    public void onInterstitialAdShow(ATAdInfo atAdInfo) {
        LogUtils.i(TAG, "onInterstitialAdShow: " + atAdInfo.getNetworkPlacementId());
        adStart(atAdInfo.getNetworkPlacementId(), atAdInfo.getEcpm());
    }

    @Override
    public void onInterstitialAdVideoStart(ATAdInfo atAdInfo) {
        // Nothing to do here; play start is reported from onInterstitialAdShow along with the
        // placement id and eCPM.
        LogUtils.i(TAG, "onInterstitialAdVideoStart");
    }

    @Override
    public void onInterstitialAdVideoEnd(ATAdInfo atAdInfo) {
        LogUtils.i(TAG, "onInterstitialAdVideoEnd");
        // Informs the handler only; the play state goes back to UnPlay in adClose.
        adEnd();
    }

    @Override
    public void onInterstitialAdVideoError(AdError adError) {
        LogUtils.i(TAG, "onInterstitialAdVideoError:" + adError.getCode());
        adShowFail(adError.getCode(), adError.getDesc(), adError.getPlatformCode(), adError.getPlatformMSG());
    }

    @Override
    public void onInterstitialAdClose(ATAdInfo atAdInfo) {
        LogUtils.i(TAG, "onInterstitialAdClose");
        adClose();
    }

    @Override
    public void onInterstitialAdClicked(ATAdInfo atAdInfo) {
        LogUtils.i(TAG, "onInterstitialAdClicked");
        adClick();
    }
}
