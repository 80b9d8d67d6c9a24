/*
 * Banner adapter on the anythink ATBannerView. Init makes one view for the placement code with
 * this adapter as its listener, _load asks it for an ad, and _show attaches it to the parent
 * container and positions it by the layout rate. Banner callbacks map back to the base class:
 * loaded to adLoadedAndReady, failure to a load or show failure, click to adClick, and show to
 * adStart. _close takes the view off screen and reports the close.
 */
package com.dalrorex.adapter.topon.ads;

import android.app.Activity;

import com.anythink.banner.api.ATBannerListener;
import com.anythink.banner.api.ATBannerView;
import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.dalrorex.core.api.ad.adapterbase.BaseAdapterBannerAd;
import com.dalrorex.core.api.def.GlobalDefine;
import com.dalrorex.core.api.utils.LogUtils;
import com.dalrorex.core.api.utils.ViewUtils;

/**
 * Banner adapter over the anythink ATBannerView, which is put in the parent container on show.
 */
public class TOPONAdapterBannerAd extends BaseAdapterBannerAd implements ATBannerListener {
    protected ATBannerView _ad;

    @Override
    public void Init(Activity act, String code) {
        TAG = GlobalDefine.TAG_FRONT+"TOPONAdapterBannerAd("+code+"):";
        LogUtils.i(TAG, "Init");

        _context = act;
        _code = code;

        // Init has to run before _load, _show or _close, since all of them use _ad.
        _ad = new ATBannerView(act);
        _ad.setPlacementId(code);
        _ad.setBannerAdListener(this);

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
        if (_viewgroup == null) {
            LogUtils.e(TAG, "_show: 未设置父容器");
            return;
        }

        // The one banner view is reused, so it leaves its old parent before it is added again.
        ViewUtils.removeSelf(_ad);
        _viewgroup.addView(_ad);
        ViewUtils.setPosByLayoutRate(_ad, _paramInfo.layout);

        // There is no separate render call here, unlike the qmo express adapter.
        toShow();
    }

    @Override
    protected void _close() {
        // Removing the view from its parent is what hides the banner; the base class is told
        // afterwards.
        ViewUtils.removeSelf(_ad);
        toClose();
        adClose();
    }

    @Override
    public void onBannerLoaded() {
        LogUtils.i(TAG, "onBannerLoaded");
        adLoadedAndReady();
    }

    @Override
    public void onBannerFailed(AdError adError) {
        LogUtils.i(TAG, "onBannerFailed:" + adError.getCode());
        // When _waitplay is set, the failure is reported as a show failure, otherwise as a load
        // failure. The SDK's code and description are passed along with the platform code and
        // message.
        if (_waitplay) {
            adShowFail(adError.getCode(), adError.getDesc(), adError.getPlatformCode(), adError.getPlatformMSG());
        } else {
            adLoadFail(adError.getCode(), adError.getDesc(), adError.getPlatformCode(), adError.getPlatformMSG());
        }
    }

    @Override
    public void onBannerClicked(ATAdInfo atAdInfo) {
        LogUtils.i(TAG, "onBannerClicked");
        adClick();
    }

    @Override
    public void onBannerShow(ATAdInfo atAdInfo) {
        LogUtils.i(TAG, "onBannerShow: " + atAdInfo.getNetworkPlacementId());
        // The start is reported with the network placement id from the ad info, not with the code
        // passed to Init.
        adStart(atAdInfo.getNetworkPlacementId());
    }
}
