/*
 * Holds the shared load and show state for one ad placement. On each load or show request it
 * decides whether to start a request, skip it, or show at once. Subclasses implement _load and
 * _show and call toLoad and toShow from them. Their SDK callbacks then move the state back to
 * Loaded or UnLoad. A show that arrives before the ad is ready sets _waitplay, so the subclass can
 * show the ad as soon as loading finishes.
 */
package com.dalrorex.core.api.ad.adapterbase;

import android.app.Activity;

import com.dalrorex.core.api.ad.enums.LoadState;
import com.dalrorex.core.api.ad.enums.PlayState;
import com.dalrorex.core.api.def.GlobalDefine;
import com.dalrorex.core.api.info.AdParamInfo;
import com.dalrorex.core.api.info.QMOAdInfo;
import com.dalrorex.core.api.utils.LogUtils;

/**
 * Ad adapter base of the banner, express, full video, interstitial and splash ads, with the
 * load/show state machine of BaseAdapterRewardVideoAd. Each subclass holds its typed listener.
 */
public abstract class BaseAdapterAd {

    public String _code;

    public LoadState _loadstate;
    public PlayState _playstate;
    public AdParamInfo _paramInfo;

    public Activity _context;
    public String TAG;

    public boolean _isclickAd;      //是否点击了

    public long _loadStartTM;       //加载开始时间戳
    public int _showLoadingCNT;    //show时在加载中的次数
    public boolean _waitplay;  //是否等待播放

    public String _placementid = "";	//广告PLACEMENTID
    public double _ecpm = 0;				//广告ECPM

    protected abstract void _load();

    protected abstract void _show();

    abstract public void Init(Activity context, String code);

    /**
     * Called from each Init. It does not reset _showLoadingCNT or _loadStartTM; toLoad sets those.
     */
    public void _initState() {
        _loadstate = LoadState.UnLoad;
        _playstate = PlayState.UnPlay;
        _waitplay = false;
        _isclickAd = false;
    }

    public void load(AdParamInfo param) {
        LogUtils.i(TAG, "load");

        _paramInfo = param;

        // A load already in flight is skipped unless it has run longer than AD_LOADTM. For
        // example, a load started 31 s ago is restarted, while one started 10 s ago is left alone.
        if (_loadstate == LoadState.Loading) {
            if ((System.currentTimeMillis() - _loadStartTM) <= GlobalDefine.AD_LOADTM) {
                LogUtils.i(TAG, "load->正在加载,跳过");
                return;
            }
            LogUtils.i(TAG, "load->加载时间过长,重新加载");
            _load();
        } else if (_loadstate == LoadState.UnLoad) {
            _load();
        }
    }

    public void show(AdParamInfo param) {
        LogUtils.i(TAG, "show");

        _paramInfo = param;

        if (_loadstate == LoadState.Loaded) {
            _show();
        } else if (_loadstate == LoadState.Loading) {
            _waitplay = true;
            _showLoadingCNT++;
            if (_showLoadingCNT >= GlobalDefine.AD_LOADCNT) {
                LogUtils.i(TAG, "show->加载失败次数超出,重新加载");
                _load();
            }
        } else if (_loadstate == LoadState.UnLoad) {
            _waitplay = true;
            _load();
        }
    }

    public void toLoad() {
        _loadstate = LoadState.Loading;
        _showLoadingCNT = 0;
        _loadStartTM = System.currentTimeMillis();
    }

    /**
     * Clears the pending flag and counter and sets the load state to UnLoad, since a shown ad
     * cannot be shown again and the next load must fetch a new one.
     */
    public void toShow() {
        _waitplay = false;
        _loadstate = LoadState.UnLoad;
        _playstate = PlayState.Playing;
        _showLoadingCNT = 0;
        _isclickAd = false;
    }

    public LoadState getLoadState() {
        return _loadstate;
    }

    public PlayState getPlayState() {
        return _playstate;
    }

    /**
     * Builds a new snapshot on each call, so every handler event gets the values current at that
     * moment.
     */
    public QMOAdInfo getAdInfo() {
        QMOAdInfo info = new QMOAdInfo();
        info.isClickAd = _isclickAd;
        info.playId = _placementid;
        info.ecpm = _ecpm;
        info.id = _code;
        return info;
    }
}
