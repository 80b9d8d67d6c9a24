/*
 * Connects an anythink ATSplashAd to the splash state machine of BaseAdapterSplashAd. Init passes
 * this adapter to the SDK constructor as its listener. _load and _show mark the state and call the
 * SDK, and _show draws into the container set with setParentViewGroup. The SDK callbacks below
 * forward to the base methods, which update the state and inform the splash handler.
 */
package com.dalrorex.adapter.topon.ads;

import android.app.Activity;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.splashad.api.ATSplashAd;
import com.anythink.splashad.api.ATSplashAdListener;
import com.dalrorex.core.api.ad.adapterbase.BaseAdapterSplashAd;
import com.dalrorex.core.api.def.GlobalDefine;
import com.dalrorex.core.api.utils.LogUtils;

/**
 * Splash adapter over the anythink ATSplashAd, which shows itself in the parent container.
 */
public class TOPONAdapterSplashAd extends BaseAdapterSplashAd implements ATSplashAdListener {
    protected ATSplashAd _ad;

    @Override
    public void Init(Activity act, String code) {
        TAG = GlobalDefine.TAG_FRONT+"TOPONAdapterSplashAd("+code+"):";
        LogUtils.i(TAG, "Init");

        _context = act;
        _code = code;

        // The listener is given to the constructor here, so there is no separate setAdListener
        // call.
        _ad = new ATSplashAd(act, code, this);

        _initState();
    }

    @Override
    protected void _load() {
        LogUtils.i(TAG, "_load");
        toLoad();
        _ad.loadAd();
    }

    @Override
    protected void _show() {
        LogUtils.i(TAG, "_show");
        // Without a container nothing is shown and toShow is skipped. The load state stays Loaded
        // and _waitplay keeps its value, so a show after setParentViewGroup can still display the
        // ad.
        if (_viewgroup == null) {
            LogUtils.e(TAG, "_show: 未设置父容器");
            return;
        }
        _ad.show(_context, _viewgroup);
        toShow();
    }

    @Override
    public void onAdLoaded(boolean isTimeout) {
        // isTimeout is only logged; a load that timed out still counts as loaded.
        LogUtils.i(TAG, "onAdLoaded isTimeout:" + isTimeout);
        adLoadedAndReady();
    }

    @Override
    public void onNoAdError(AdError adError) {
        LogUtils.i(TAG, "onNoAdError:" + adError.getCode());
        // When a show was waiting, a missing ad is reported as a play failure; otherwise it is
        // reported as a load failure.
        if (_waitplay) {
            adShowFail(adError.getCode(), adError.getDesc(), adError.getPlatformCode(), adError.getPlatformMSG());
        } else {
            adLoadFail(adError.getCode(), adError.getDesc(), adError.getPlatformCode(), adError.getPlatformMSG());
        }
    }

    @Override
    public void onAdShow(ATAdInfo atAdInfo) {
        LogUtils.i(TAG, "onAdShow: " + atAdInfo.getNetworkPlacementId());
        // Splash start passes no eCPM, so _ecpm keeps whatever value it already had.
        adStart(atAdInfo.getNetworkPlacementId());
    }

    @Override
    public void onAdClick(ATAdInfo atAdInfo) {
        LogUtils.i(TAG, "onAdClick");
        adClick();
    }

    @Override
    public void onAdDismiss(ATAdInfo atAdInfo) {
        LogUtils.i(TAG, "onAdDismiss");
        adClose();
    }
}
