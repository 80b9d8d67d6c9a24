package com.dalrorex.core.api.ad.adapterbase;

import android.app.Activity;
import android.view.ViewGroup;

import com.dalrorex.core.api.ad.enums.LoadState;
import com.dalrorex.core.api.ad.enums.PlayState;
import com.dalrorex.core.api.def.GlobalDefine;
import com.dalrorex.core.api.error.AdError;
import com.dalrorex.core.api.handler.QMOBannerHandler;
import com.dalrorex.core.api.info.AdParamInfo;
import com.dalrorex.core.api.info.QMOAdInfo;
import com.dalrorex.core.api.utils.LogUtils;

/**
 * Banner ad adapter base, with the load/show state machine of BaseAdapterRewardVideoAd.
 * The ad is drawn into _viewgroup.
 */
public abstract class BaseAdapterBannerAd {

    public String _code;

    public QMOBannerHandler _listener;

    public LoadState _loadstate;
    public PlayState _playstate;
    public AdParamInfo _paramInfo;

    public Activity _context;
    public ViewGroup _viewgroup;
    public String TAG;

    public boolean _isclickAd;      //是否点击了

    public long _loadStartTM;       //加载开始时间戳
    public int _showLoadingCNT;    //show时在加载中的次数
    public boolean _waitplay;  //是否等待播放

    public String _placementid = "";	//广告PLACEMENTID

    protected abstract void _load();

    protected abstract void _show();

    protected abstract void _close();

    abstract public void Init(Activity context, String code);

    public void _initState() {
        _loadstate = LoadState.UnLoad;
        _playstate = PlayState.UnPlay;
        _waitplay = false;
        _isclickAd = false;
    }

    public void setParentViewGroup(ViewGroup viewGroup) {
        _viewgroup = viewGroup;
    }

    public void load(AdParamInfo param) {
        LogUtils.i(TAG, "load");

        _paramInfo = param;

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

    public void close(AdParamInfo param) {
        LogUtils.i(TAG, "close");
        _paramInfo = param;
        _close();
    }

    public void toLoad() {
        _loadstate = LoadState.Loading;
        _showLoadingCNT = 0;
        _loadStartTM = System.currentTimeMillis();
    }

    public void toShow() {
        _waitplay = false;
        _loadstate = LoadState.UnLoad;
        _playstate = PlayState.Playing;
        _showLoadingCNT = 0;
        _isclickAd = false;
    }

    public void toClose() {
        _playstate = PlayState.UnPlay;
        _waitplay = false;
    }

    public void setAdListener(QMOBannerHandler listener) {
        _listener = listener;
    }

    public void adLoadFail(String errcode, String errmsg, String errdetail, String errrequestid) {
        _loadstate = LoadState.UnLoad;

        AdError error = new AdError(errcode, errmsg, errdetail, errrequestid);
        if (_listener != null) {
            _listener.onBannerAdLoadFailed(error, getAdInfo());
        }
    }

    public void adLoadedAndReady() {
        _loadstate = LoadState.Loaded;
        _isclickAd = false;

        if (_listener != null) {
            _listener.onBannerAdLoaded(getAdInfo());
        }

        if (_waitplay) {
            _show();
        }
    }

    public void adStart(String placementId) {
        _placementid = placementId;

        if (_listener != null) {
            _listener.onBannerAdPlayStart(getAdInfo());
        }
    }

    public void adClose() {
        _playstate = PlayState.UnPlay;

        if (_listener != null) {
            _listener.onBannerAdClosed(getAdInfo());
        }
        _isclickAd = false;
    }

    public void adClick() {
        _isclickAd = true;

        if (_listener != null) {
            _listener.onBannerAdPlayClicked(getAdInfo());
        }
    }

    /**
     * The banner handler has no play-failed callback, so a failed show is told as a failed load.
     */
    public void adShowFail(String errcode, String errmsg, String errdetail, String errrequestid) {
        AdError error = new AdError(errcode, errmsg, errdetail, errrequestid);
        if (_listener != null) {
            _listener.onBannerAdLoadFailed(error, getAdInfo());
        }

        _loadstate = LoadState.UnLoad;
        _playstate = PlayState.UnPlay;
        _waitplay = false;
    }

    public LoadState getLoadState() {
        return _loadstate;
    }

    public PlayState getPlayState() {
        return _playstate;
    }

    public QMOAdInfo getAdInfo() {
        QMOAdInfo info = new QMOAdInfo();
        info.isClickAd = _isclickAd;
        info.playId = _placementid;
        info.id = _code;
        return info;
    }
}
