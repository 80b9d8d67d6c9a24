/*
 * Adapts a TopOn ATNative native ad to the base express-ad lifecycle. Init creates the ad, its
 * view and the renderer, and must run before _load or _show. _load requests an ad. _show attaches
 * the view to _viewgroup, renders the loaded ad into it and positions it. _close removes the view
 * and destroys it, then makes a new one. SDK network and event callbacks are turned into the base
 * class's load, show, click, start and end notifications.
 */
package com.dalrorex.adapter.topon.ads;

import android.app.Activity;
import android.util.Log;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.nativead.api.ATNative;
import com.anythink.nativead.api.ATNativeAdView;
import com.anythink.nativead.api.ATNativeEventListener;
import com.anythink.nativead.api.ATNativeNetworkListener;
import com.anythink.nativead.api.NativeAd;
import com.dalrorex.adapter.topon.ads.other.TOPONNativeRender;
import com.dalrorex.core.api.ad.adapterbase.BaseAdapterExpressAd;
import com.dalrorex.core.api.def.GlobalDefine;
import com.dalrorex.core.api.utils.LogUtils;
import com.dalrorex.core.api.utils.ViewUtils;

public class TOPONAdapterExpressAd extends BaseAdapterExpressAd implements ATNativeNetworkListener, ATNativeEventListener {

    protected ATNative _ad;
    protected ATNativeAdView _adView;
    protected TOPONNativeRender _adRender;


    @Override
    public void Init(Activity act, String code) {
        // The ad code is embedded in the tag so logs from several placements can be told apart.
        TAG = GlobalDefine.TAG_FRONT+"TOPONAdapterExpressAd("+code+"):";
        LogUtils.i(TAG, "Init");

        _context = act;
        _code = code;

        // Passing this as listener routes load success and failure to onNativeAdLoaded and
        // onNativeAdLoadFail.
        _ad = new ATNative(act, code, this);
        _adView = new ATNativeAdView(act);
        _adRender = new TOPONNativeRender(act);

        _initState();
    }

    @Override
    protected void _load() {
        LogUtils.i(TAG, "_load");
        toLoad();
        _ad.makeAdRequest();
    }

    @Override
    protected void _show() {
        LogUtils.i(TAG, "_show");
        // Without a parent container, the show stops before any state change or load.
        if (_viewgroup == null){
            LogUtils.e(TAG, "_show: 未设置父容器");
            return;
        }

        NativeAd nativeAd = _ad.getNativeAd();
        // With no ad available, a new load starts and the show waits for it.
        if (nativeAd == null){
            LogUtils.e(TAG, "_show: nativeAd is null");
            // Setting _waitplay makes a failure of this load report as a show failure in
            // onNativeAdLoadFail.
            _waitplay = true;
            _load();
            return;
        }

        _viewgroup.addView(_adView);
        // The event listener is set before render and prepare, so impression, click and video
        // events from this view reach this class.
        nativeAd.setNativeEventListener(this);
        nativeAd.renderAdView(_adView, _adRender);
        nativeAd.prepare(_adView);


        // The view is positioned by the layout rate from _paramInfo after it is added to the
        // parent.
        ViewUtils.setPosByLayoutRate(_adView, _paramInfo.layout);

        toShow();
    }

    @Override
    protected void _close() {
        ViewUtils.removeSelf(_adView);

        _adView.destory();
        // The destroyed view is replaced, so the next _show has a fresh view to attach.
        _adView = new ATNativeAdView(_context);

        toClose();
        adClose();
    }


    @Override
    public void onNativeAdLoadFail(AdError adError) {
        LogUtils.i(TAG, "onNativeAdLoadFail, " + adError.getCode());
        // The error codes are turned into strings before being passed on.
        if (_waitplay){
            adShowFail(adError.getCode()+"", adError.getDesc(), adError.getPlatformCode()+"", adError.getPlatformMSG());
        } else {
            adLoadFail(adError.getCode()+"", adError.getDesc(), adError.getPlatformCode()+"", adError.getPlatformMSG());
        }
    }

    @Override
    public void onNativeAdLoaded() {
        LogUtils.i(TAG, "onNativeAdLoaded");
        adLoadedAndReady();
    }

    @Override
    public void onAdImpressed(ATNativeAdView atNativeAdView, ATAdInfo atAdInfo) {
        LogUtils.i(TAG, "onAdImpressed: " + atAdInfo.toString());
    }

    @Override
    public void onAdClicked(ATNativeAdView atNativeAdView, ATAdInfo atAdInfo) {
        LogUtils.i(TAG, "onAdClicked:");
        adClick();
    }

    @Override
    public void onAdVideoStart(ATNativeAdView atNativeAdView) {
        // Video start is what the base class receives as the ad start, keyed by the ad code.
        LogUtils.i(TAG, "onAdShow:");
        adStart(_code);
    }

    @Override
    public void onAdVideoProgress(ATNativeAdView atNativeAdView, int progress) {

    }

    @Override
    public void onAdVideoEnd(ATNativeAdView atNativeAdView) {
        Log.i(TAG, "onAdVideoEnd");
        adEnd();
    }
}
