/*
 * Express ad adapter for the own "qmo" channel, built on one QMOExpressAdapterView created in Init
 * with this adapter as its listener. The base class drives _load, _show and _close: load asks the
 * view for an ad, and show attaches the view to the parent container, positions it by the layout
 * rate and renders it. View events map back to the base class: loaded to adLoadedAndReady,
 * exposure to adStart, click to adClick, and no ad to a load or show failure.
 */
package com.dalrorex.adapter.qmo.ads.qm;

import android.app.Activity;
import android.view.View;

import com.dalrorex.adapter.qmo.ads.qm.interfaces.QMONativeExpressADListener;
import com.dalrorex.adapter.qmo.ads.qm.view.QMOExpressAdapterView;
import com.dalrorex.core.api.ad.adapterbase.BaseAdapterExpressAd;
import com.dalrorex.core.api.def.GlobalDefine;
import com.dalrorex.core.api.utils.LogUtils;
import com.dalrorex.core.api.utils.ViewUtils;

/**
 * Express adapter of the own "qmo" channel: a QMOExpressAdapterView showing the ad-link banners.
 * This object is the view's listener.
 */
public class QMOAdapterExpressAdapter extends BaseAdapterExpressAd implements QMONativeExpressADListener {

    protected QMOExpressAdapterView _adView;

    @Override
    public void Init(Activity act, String code) {
        TAG = GlobalDefine.TAG_FRONT + "QMOAdapterExpressAdapter(" + code + "):";
        LogUtils.i(TAG, "Init");

        _context = act;
        _code = code;

        // Init has to run before _load, _show or _close, since all three use _adView.
        _adView = new QMOExpressAdapterView(act, code, this);

        _initState();
    }

    @Override
    protected void _load() {
        LogUtils.i(TAG, "_load");
        toLoad();
        _adView.loadAD();
    }

    @Override
    protected void _show() {
        LogUtils.i(TAG, "_show");
        // Without a parent container, show logs an error and returns before toShow or render are
        // reached.
        if (_viewgroup == null) {
            LogUtils.e(TAG, "_show: 未设置父容器");
            return;
        }

        // The one view is reused, so it leaves its old parent before it is added again.
        ViewUtils.removeSelf(_adView);
        _viewgroup.addView(_adView);
        ViewUtils.setPosByLayoutRate(_adView, _paramInfo.layout);
        toShow();
        _adView.render();
    }

    @Override
    protected void _close() {
        ViewUtils.removeSelf(_adView);
        toClose();
        adClose();
    }

    @Override
    public void onNoAD() {
        LogUtils.i(TAG, "onNoAD");
        // When _waitplay is set, no ad is reported as a show failure; otherwise it is a load
        // failure. Both use code "-1" and empty platform fields.
        if (_waitplay) {
            adShowFail("-1", "no ad", "", "");
        } else {
            adLoadFail("-1", "no ad", "", "");
        }
    }

    @Override
    public void onADLoaded() {
        LogUtils.i(TAG, "onADLoaded");
        adLoadedAndReady();
    }

    /**
     * Render success is only logged; the start is reported on exposure.
     */
    @Override
    public void onRenderSuccess(View view, int width, int height) {
        LogUtils.i(TAG, "onRenderSuccess: " + width + "x" + height);
    }

    @Override
    public void onADExposure() {
        LogUtils.i(TAG, "onADExposure");
        // The start is reported with the placement code given to Init, whereas the TopOn banner
        // uses the network placement id from its ad info.
        adStart(_code);
    }

    @Override
    public void onADClicked() {
        LogUtils.i(TAG, "onADClicked");
        adClick();
    }
}
