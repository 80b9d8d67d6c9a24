/*
 * Keeps the load and play state of one rewarded video ad slot, forwards the ad network's load,
 * play, click, reward, close and failure callbacks to a QMORewardVideoHandler, and sends analytics
 * reports along the way. Callers use load and show. Subclasses supply _load and _show, and toLoad
 * and toShow mark when a load or a display begins. The fields _loadstate, _playstate, _waitplay
 * and _showLoadingCNT are shared by every entry point. A show requested while nothing is loaded
 * sets _waitplay, and adLoadedAndReady then plays at once. adClose starts the next load itself.
 * The daily play count is kept as JSON in LocalKeyValueStore.
 */
package com.dalrorex.core.api.ad.adapterbase;

import ad.core.SplashPlayManager;
import app.login.TalvizoManager;
import app.login.track.report.ActiveReporter;
import app.system.storage.LocalKeyValueStore;

import android.app.Activity;

import com.talretia.game.talvizo.base.AdAppInfo;
import com.talretia.game.talvizo.base.TalvizoApi;
import com.dalrorex.core.api.DALROREX;
import com.dalrorex.core.api.ad.enums.LoadState;
import com.dalrorex.core.api.ad.enums.PlayState;
import com.dalrorex.core.api.def.GlobalDefine;
import com.dalrorex.core.api.def.GlobalStruct;
import com.dalrorex.core.api.def.ReportDef;
import com.dalrorex.core.api.error.AdError;
import com.dalrorex.core.api.handler.QMORewardVideoHandler;
import com.dalrorex.core.api.info.AdParamInfo;
import com.dalrorex.core.api.info.QMOAdInfo;
import com.dalrorex.core.api.info.QMOLoadInfo;
import com.dalrorex.core.api.info.RewardCustomGroupInfo;
import com.dalrorex.core.api.utils.LogUtils;
import com.dalrorex.core.api.utils.TimeUtils;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseAdapterRewardVideoAd {

    public String _code;

    public QMORewardVideoHandler _listener;

    /**
     * Null until _initState runs, because the constructor does not set it; with a null state, load
     * and show match no branch and do nothing.
     */
    public LoadState _loadstate;
    public PlayState _playstate;
    public AdParamInfo _paramInfo;

    /**
     * Set by toShow and read by getAdAppInfo as the display start time.
     */
    public long _toStartStamp;                  // 启动时间戳

    public Object _ad;
    public Activity _context;
    public String TAG;

    public JSONObject _adPkgInfo;      //广告的app包数据

    public boolean _isclickAd;      //是否点击了

    public long _loadStartTM;       //加载开始时间戳
    /**
     * Reset to zero by toLoad and toShow, and raised by each show that arrives while a load is in
     * progress.
     */
    public int _showLoadingCNT;    //show时在加载中的次数
    public boolean _waitplay;  //是否等待播放

    /**
     * The pair _placementid and _ecpm describe the ad being played and are set by adStart; the
     * _load fields below are set by adLoadedAndReady, so a reload after close does not change what
     * getAdInfo reports.
     */
    public String _placementid;	//广告PLACEMENTID
    public double _ecpm;				//广告ECPM

    public JSONObject _loadAdPkgInfo;    //加载到offer包信息
    public String _loadPlacementid;		//加载到placementid
    public double _loadEcpm;				//加载到ecpm信息

    public BaseAdapterRewardVideoAd() {
        _loadStartTM = 0;
        _showLoadingCNT = 0;
        _placementid = "";
        _ecpm = 0;

        _loadPlacementid = "";
        _loadEcpm = 0;
    }

    protected abstract void _load();

    protected abstract void _show();

    /**
     * Resets only the state flags; counters, stamps and recorded placement values keep their
     * previous values.
     */
    public void _initState() {
        //播放相关初始化
        _loadstate = LoadState.UnLoad;
        _playstate = PlayState.UnPlay;
        _waitplay = false;
        _isclickAd = false;
    }

    abstract public void setCustomGroup(RewardCustomGroupInfo info);

    abstract public void Init(Activity context, String code);

    /**
     * When the ad is already Loaded this does nothing, so the ready ad is kept; _paramInfo is
     * still replaced on every call, even a skipped one.
     */
    public void load(AdParamInfo param) {
        LogUtils.i(TAG, "load");

        _paramInfo = param;

        if (_loadstate == LoadState.Loading) {
            long cur = System.currentTimeMillis();

            // Elapsed time is measured from the stamp toLoad writes; an elapsed time exactly equal
            // to AD_LOADTM still counts as loading and is skipped.
            if ((cur - _loadStartTM) <= GlobalDefine.AD_LOADTM) {
                LogUtils.i(TAG, "load->正在加载,跳过");
                return;
            }
            LogUtils.i(TAG, "load->加载时间过长,重新加载");
            _load();
        } else if (_loadstate == LoadState.UnLoad) {
            _load();
        }
    }

    /**
     * The Playing state is not consulted here; only the load state picks the branch.
     */
    public void show(AdParamInfo param) {
        LogUtils.i(TAG, "show");

        _paramInfo = param;

        if (_loadstate == LoadState.Loaded) {
            _show();
        } else if (_loadstate == LoadState.Loading) {
            _waitplay = true;
            _showLoadingCNT++;
            // For example, if AD_LOADCNT were 3, the third show during one load starts _load
            // again; the counter is cleared only by toLoad or toShow.
            if (_showLoadingCNT >= GlobalDefine.AD_LOADCNT) {
                LogUtils.i(TAG, "show->加载失败次数超出,重新加载");
                _load();
            }
        } else if (_loadstate == LoadState.UnLoad) {
            _waitplay = true;
            _load();
        }
    }

    public String getId() {
        return _code;
    }

    /**
     * Must run when a load begins, or load would measure its timeout from a stale stamp and show
     * would keep an old retry count.
     */
    public void toLoad() {
        _loadstate = LoadState.Loading;
        _showLoadingCNT = 0;
        _loadStartTM = System.currentTimeMillis();
    }

    /**
     * The load state returns to UnLoad because the displayed ad is used up, so the next load call
     * starts a fresh load. The report value joins channel and code, e.g. "a&b", or just "&" when
     * _paramInfo is null.
     */
    public void toShow() {
        _waitplay = false;
        _loadstate = LoadState.UnLoad;
        _playstate = PlayState.Playing;
        _showLoadingCNT = 0;
        _isclickAd = false;

        _toStartStamp = System.currentTimeMillis();

        String codeStr = "";
        String channelStr = "";
        String paramId = "";
        if (_paramInfo != null) {
            codeStr = _paramInfo.code;
            channelStr = _paramInfo.channel;
            paramId = _paramInfo.serial;
        }
        DALROREX.reportEvent(ReportDef.EVENT_VIDEO_TOSTART, channelStr + "&" + codeStr, paramId);
    }

    public void toClose() {
        _playstate = PlayState.UnPlay;
        _waitplay = false;
    }

    public void setAdListener(QMORewardVideoHandler listener) {
        _listener = listener;
    }

    /**
     * UnLoad lets the next load or show retry. _waitplay is left as it was, so a pending show
     * still plays when a later load succeeds.
     */
    public void adLoadFail(String errcode, String errmsg, String errdetail, String errrequestid) {
        _loadstate = LoadState.UnLoad;

        AdError error = new AdError(errcode, errmsg, errdetail, errrequestid);
        if (_listener != null) {
            _listener.onRewardedVideoAdLoadFailed(error, getAdInfo());
        }
    }

    /**
     * _waitplay is not cleared here; toShow clears it once the display actually begins.
     */
    public void adLoadedAndReady(String placementId, double ecpm) {
        _loadPlacementid = placementId;
        _loadEcpm = ecpm;

        _loadstate = LoadState.Loaded;
        _isclickAd = false;

        if (_listener != null) {
            _listener.onRewardedVideoAdLoaded(getAdInfo());
        }

        if (_waitplay) {
            _show();
        }
    }

    /**
     * getTodayPlayCnt(true) increments and saves the daily count, so the start report carries a
     * value like "3_serial" with the new count.
     */
    public void adStart(String placementId, double ecpm) {
        _placementid = placementId;
        _ecpm = ecpm;

        if (_listener != null) {
            _listener.onRewardedVideoAdPlayStart(getAdInfo());
        }

        String paramId = "";
        if (_paramInfo != null) {
            paramId = _paramInfo.serial;
        }
        DALROREX.reportEvent(ReportDef.EVENT_VIDEO_START, _placementid, getTodayPlayCnt(true) + "_" + paramId);
    }

    /**
     * Reads the count without saving, so it matches the count adStart stored for this play.
     */
    public void adEnd() {
        _playstate = PlayState.UnPlay;

        if (_listener != null) {
            _listener.onRewardedVideoAdPlayEnd(getAdInfo());
        }


        int cnt = getTodayPlayCnt(false);

        String paramId = "";
        String codeStr = "";
        if (_paramInfo != null) {
            paramId = _paramInfo.serial;
            codeStr = _paramInfo.code;
        }
        // _placementid starts as an empty string, not null, so it replaces the scene code whenever
        // it is non-null, even when it is empty.
        if (_placementid != null) {
            codeStr = _placementid;
        }

        String has_click;
        if (_isclickAd) {
            has_click="1";
        }else {
            has_click="0";
        }

        // The value takes the form count_serial_click, e.g. "10_s1_1" for the tenth play of the
        // day after a click.
        DALROREX.reportEvent(ReportDef.EVENT_VIDEO_END, codeStr, cnt+"_"+paramId+"_"+has_click);

        // These milestone events fire only when the day's count is exactly 10 or 20.
        if (cnt == 10) {
            DALROREX.reportEvent(ReportDef.EVENT_VIDEO_END_DAY10, codeStr, paramId);
        } else if (cnt == 20) {
            DALROREX.reportEvent(ReportDef.EVENT_VIDEO_END_DAY20, codeStr, paramId);
        }
    }

    /**
     * getAdAppInfo is built here, so the close report's end time is the moment of closing and its
     * start time is the stamp toShow set.
     */
    public void adClose() {
        _playstate = PlayState.UnPlay;

        if (_listener != null) {
            _listener.onRewardedVideoAdClosed(getAdInfo());
        }
        TalvizoApi.getInstance().reportAdColseEvent(getAdAppInfo(), null);
        TalvizoManager.getInstance().activeReporter.reportActive(TalvizoApi.TRANSFORM_ACTIVE_SCENE_VIDEO_END);
        String user = TalvizoManager.getInstance().getUserId();
        String gid = GlobalStruct.gameId;
        Long createTime = TalvizoManager.getInstance().getAccountCreateTime();
        TalvizoApi.getInstance().reportTransformWatchVideo(gid, user, createTime);
        LogUtils.i(ActiveReporter.TAG, GlobalDefine.TAG_IMPORTANT_START + "reportTransformWatchVideo:\n" + "openid: " + user + "\n" + "gameid: " + gid + "\n" + "creatTime" + createTime + "\n" + GlobalDefine.TAG_IMPORTANT_END);
        _isclickAd = false;

        // Calls _load directly instead of load, so the timeout and state checks in load are not
        // applied; toShow has already set UnLoad.
        _load();

        SplashPlayManager.getInstance().lastPlayTime = System.currentTimeMillis();
    }

    /**
     * The flag stays set for getAdInfo and the end report until toShow, adLoadedAndReady or
     * adClose clears it.
     */
    public void adClick() {
        _isclickAd = true;

        if (_listener != null) {
            _listener.onRewardedVideoAdPlayClicked(getAdInfo());
        }
    }

    public void adReward() {
        if (_listener != null) {
            _listener.onReward(getAdInfo());
        }
    }

    /**
     * The listener is notified before the reset; clearing all three fields makes the next show
     * start a fresh load instead of waiting.
     */
    public void adShowFail(String errcode, String errmsg, String errdetail, String errrequestid) {
        AdError error = new AdError(errcode, errmsg, errdetail, errrequestid);
        if (_listener != null) {
            _listener.onRewardedVideoAdPlayFailed(error, getAdInfo());
        }

        _loadstate = LoadState.UnLoad;
        _playstate = PlayState.UnPlay;
        _waitplay = false;
    }

    //下载 相关通知
    public void adDownloadStart() {
    }

    public void onDownloadUpdate() {
    }

    public void onDownloadPause() {
    }

    public void onDownloadFinish() {
    }

    public void onDownloadFail() {
    }

    public void onInstalled() {
    }

    //加载状态
    public LoadState getLoadState() {
        return _loadstate;
    }

    //播放状态
    public PlayState getPlayState() {
        return _playstate;
    }

    //等待显示状态
    public boolean getWaitplay() {
        return _waitplay;
    }

    /**
     * Fills the package data used by getAdInfo for the ad being played; toGetLoadAdInfo below
     * fills the separate data used by getLoadedAdInfo.
     */
    public void toGetAdInfo(Object adObj) {
        _adPkgInfo = TalvizoApi.getInstance().getAdInfo(adObj);
    }

    public void toGetLoadAdInfo(Object adObj) {
        _loadAdPkgInfo = TalvizoApi.getInstance().getAdInfo(adObj);
    }

    //获取广告数据
    public QMOAdInfo getAdInfo() {
        QMOAdInfo info = new QMOAdInfo();
        info.isClickAd = _isclickAd;
        info.playId = _placementid;
        info.ecpm = _ecpm;
        info.id = _code;

        if (_adPkgInfo != null) {
            try {
                info.playAdAppName = _adPkgInfo.getString("appname");
                info.playAdAppDesc = _adPkgInfo.getString("desc");
                info.playAdPackageName = _adPkgInfo.getString("packagename");
                info.playAdPlatformType = _adPkgInfo.getString("platform");
                info.playAdAppIcon = _adPkgInfo.getString("appicon");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return info;
    }

    /**
     * The end time is always the time of this call and the download URL is always empty; the scene
     * code is set only when _paramInfo exists.
     */
    public AdAppInfo getAdAppInfo() {
        QMOAdInfo info = getAdInfo();
        AdAppInfo adAppInfo = new AdAppInfo();
        adAppInfo.setMainAdPosition(info.id);
        adAppInfo.setSubAdPosition(info.playId);
        adAppInfo.setPlatform(info.playAdPlatformType);
        adAppInfo.setClick(_isclickAd);
        adAppInfo.setStartTime(_toStartStamp);
        adAppInfo.setEndTime(System.currentTimeMillis());
        adAppInfo.setPkgName(info.playAdPackageName);
        adAppInfo.setAppName(info.playAdAppName);
        adAppInfo.setIcon(info.playAdAppIcon);
        adAppInfo.setDownloadUrl("");
        adAppInfo.setDescription(info.playAdAppDesc);

        if (_paramInfo != null) {
            adAppInfo.setSceneCode(_paramInfo.serial);
        }
        return adAppInfo;
    }

    /**
     * Uses the load-time fields and follows the same partial-fill rule as getAdInfo when a JSON
     * key is missing.
     */
    public QMOLoadInfo getLoadedAdInfo(){
        QMOLoadInfo info = new QMOLoadInfo();
        info.playId = _loadPlacementid;
        info.id = _code;
        info.ecpm = _loadEcpm;

        if (_loadAdPkgInfo != null) {
            try {
                info.playAdAppName = _loadAdPkgInfo.getString("appname");
                info.playAdAppDesc = _loadAdPkgInfo.getString("desc");
                info.playAdPackageName = _loadAdPkgInfo.getString("packagename");
                info.playAdPlatformType = _loadAdPkgInfo.getString("platform");
                info.playAdAppIcon = _loadAdPkgInfo.getString("appicon");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return  info;
    }

    //获取当前天的播放次数
    public int getTodayPlayCnt(boolean save) {
        String storeData = (String) LocalKeyValueStore.getInstance().get("AD_REWARD_TODAYCNT");
        int cnt = 0;
        long curTime = System.currentTimeMillis();
        try {
            JSONObject data = null;

            if (storeData == null || storeData.isEmpty()) {
                //首次
                data = new JSONObject();
                data.put("stamp", curTime);
                data.put("cnt", 0);
            } else {
                // If the stored text does not parse, the catch leaves cnt at 0, and with save true
                // the unparsed text is written back unchanged.
                data = new JSONObject(storeData);
            }

            long stamp = data.getLong("stamp");
            cnt = data.getInt("cnt");

            // On a different day the count starts again: 0, or 1 when save counts this play.
            if (TimeUtils.isSameDay(stamp, curTime)) {
                //是当天
                if (save) {
                    cnt++;
                }
            } else {
                //新的一天了
                cnt = save ? 1 : 0;
            }
            // The stamp moves to now on each call, so the next same-day check compares against the
            // latest access, not the first play of the day.
            data.put("stamp", curTime);
            data.put("cnt", cnt);

            storeData = data.toString();

        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (save) {
            LocalKeyValueStore.getInstance().put("AD_REWARD_TODAYCNT", storeData);
        }
        return cnt;
    }
}
