/*
 * Adapts a TopOn ATRewardVideoAd to the base reward-video lifecycle. When a load completes, the
 * pending custom-group info is applied, or a default one if none is pending. It is applied by
 * writing a placement custom map built from the top ad's ecpm and network data. After that,
 * readiness is reported with the placement id and ecpm. At play start, a local extra with user and
 * game ids is attached for server-side reward verification. The download listener callbacks do
 * nothing.
 */
package com.dalrorex.adapter.topon.ads;

import android.app.Activity;
import android.util.Log;

import com.anythink.china.api.ATAppDownloadListener;
import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATAdStatusInfo;
import com.anythink.core.api.ATSDK;
import com.anythink.core.api.AdError;
import com.anythink.rewardvideo.api.ATRewardVideoAd;
import com.anythink.rewardvideo.api.ATRewardVideoListener;
import com.dalrorex.core.api.DALROREX;
import com.dalrorex.core.api.ad.adapterbase.BaseAdapterRewardVideoAd;
import com.dalrorex.core.api.bean.UMSCustomGroupInfoBean;
import com.dalrorex.core.api.def.GlobalDefine;
import com.dalrorex.core.api.info.RewardCustomGroupInfo;
import com.dalrorex.core.api.utils.LogUtils;
import com.dalrorex.core.api.utils.TimeUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TOPONAdapterRewardVideoAd extends BaseAdapterRewardVideoAd implements ATRewardVideoListener, ATAppDownloadListener {
    /**
     * The same instance is also stored in the base class's _ad at Init.
     */
    protected ATRewardVideoAd _ad;
    /**
     * Held by setCustomGroup until the next loaded callback, which applies it once and clears it.
     */
    private RewardCustomGroupInfo _customGroupInfo;

    /**
     * Alternates between 1 and 2 on every _setCustomGroup call. Because it starts at 1, the first
     * value written is 2.
     */
    private int twice = 1;

    @Override
    public void Init(Activity act, String code) {
        TAG = GlobalDefine.TAG_FRONT+"TOPONAdapterRewardVideoAd("+code+"):";
        LogUtils.i(TAG, "Init");

        _context = act;
        _code = code;

        super._ad = _ad = new ATRewardVideoAd(act, code);
        _ad.setAdListener(this);

        _initState();
    }

    @Override
    protected void _load() {
        LogUtils.i(TAG, "_load");
        toLoad();
        _ad.load();
    }

    @Override
    protected void _show() {
        LogUtils.i(TAG, "_show" + _code);
        _ad.show(_context);
        // toShow runs right after show is called, before any SDK callback.
        toShow();
    }


    @Override
    public void onDownloadPause(ATAdInfo atAdInfo, long totalBytes, long currBytes, String fileName, String appName) {

    }

    @Override
    public void onDownloadUpdate(ATAdInfo atAdInfo, long totalBytes, long currBytes, String fileName, String appName) {

    }

    @Override
    public void onDownloadFail(ATAdInfo atAdInfo, long totalBytes, long currBytes, String fileName, String appName) {

    }

    @Override
    public void onDownloadStart(ATAdInfo atAdInfo, long totalBytes, long currBytes, String fileName, String appName) {

    }

    @Override
    public void onInstalled(ATAdInfo atAdInfo, String fileName, String appName) {

    }

    @Override
    public void onDownloadFinish(ATAdInfo atAdInfo, long totalBytes, String fileName, String appName) {

    }

    @Override
    public void onRewardedVideoAdFailed(AdError adError) {
        LogUtils.i(TAG, "onRewardedVideoAdFailed:" + adError.getCode());
        if (_waitplay) {
            adShowFail(adError.getCode()+"", adError.getDesc(), adError.getPlatformCode()+"", adError.getPlatformMSG());
        } else {
            adLoadFail(adError.getCode()+"", adError.getDesc(), adError.getPlatformCode()+"", adError.getPlatformMSG());
        }
    }

    @Override
    public void onRewardedVideoAdLoaded() {
        LogUtils.i(TAG, "onRewardedVideoAdLoaded");
        // Pending info is used once. Later loads get a default RewardCustomGroupInfo unless
        // setCustomGroup is called again.
        if (_customGroupInfo != null){
            _setCustomGroup(_customGroupInfo);
            _customGroupInfo = null;
        } else {
            _setCustomGroup(new RewardCustomGroupInfo());
        }

        // A loaded callback while the ad is not ready starts another load instead of reporting
        // readiness.
        if (!_ad.isAdReady()) {
            _load();
        } else {
            // These defaults are reported when the status info or its top ad info is missing.
            String pid = "";
            double ecpm = 0.0;
            ATAdStatusInfo info = _ad.checkAdStatus();
            if (info != null){
                ATAdInfo adInfo = info.getATTopAdInfo();
                if (adInfo != null) {
                    pid = adInfo.getNetworkPlacementId();
                    ecpm = adInfo.getEcpm();
                }

                // This is called whenever the status info exists, even if adInfo is null.
                toGetLoadAdInfo(adInfo);
            }
            adLoadedAndReady(pid, ecpm);
        }
    }

    @Override
    public void onRewardedVideoAdPlayStart(ATAdInfo atAdInfo) {
        LogUtils.i(TAG, "onRewardedVideoAdPlayStart: "+atAdInfo.getNetworkPlacementId());

        toGetAdInfo(atAdInfo);
        adStart(""+atAdInfo.getNetworkPlacementId(), atAdInfo.getEcpm());
        // The verification extra is attached at play start, before any onReward.
        sendServerVerify();
    }

    @Override
    public void onRewardedVideoAdPlayClicked(ATAdInfo atAdInfo) {
        LogUtils.i(TAG, "onRewardedVideoAdPlayClicked");
        adClick();
    }

    @Override
    public void onRewardedVideoAdClosed(ATAdInfo atAdInfo) {
        LogUtils.i(TAG, "onRewardedAdClosed");
        adClose();
    }

    @Override
    public void onRewardedVideoAdPlayEnd(ATAdInfo atAdInfo) {
        LogUtils.i(TAG, "onRewardedVideoAdPlayEnd");
        adEnd();
    }

    @Override
    public void onRewardedVideoAdPlayFailed(AdError adError, ATAdInfo atAdInfo) {
        LogUtils.i(TAG, "onRewardedVideoAdPlayFailed");
        if (_waitplay) {
            // Unlike the load-failure callback, the codes here are passed without string
            // conversion.
            adShowFail(adError.getCode(), adError.getDesc(), adError.getPlatformCode(), adError.getPlatformMSG());
        } else {
            adLoadFail(adError.getCode(), adError.getDesc(), adError.getPlatformCode(), adError.getPlatformMSG());
        }
    }

    @Override
    public void onReward(ATAdInfo atAdInfo) {
        LogUtils.i(TAG, "onReward");
        adReward();
    }



    @Override
    public void setCustomGroup(RewardCustomGroupInfo info) {
        LogUtils.i(TAG, "setCustomGroup->type: "+info.type+" scene: "+info.scene);
        _customGroupInfo = info;
    }

    private void _setCustomGroup(RewardCustomGroupInfo info) {
        LogUtils.i(TAG, "_setCustomGroup->type: "+info.type+" scene: "+info.scene);

        // If the status or the top ad info is missing, it returns without writing a map and
        // without toggling twice.
        ATAdStatusInfo adStatusInfo = _ad.checkAdStatus();
        if (adStatusInfo == null) {
            LogUtils.i(TAG, "setCustomGroup: info is null");
            return;
        }

        ATAdInfo adinfo = adStatusInfo.getATTopAdInfo();
        if (adinfo == null) {
            LogUtils.i(TAG, "setCustomGroup: adinfo is null");
            return;
        }

        Log.i(TAG, adinfo.toString());
        double ecpm = adinfo.getEcpm();
        // The default type is kept unless a UMS config exists, in which case the type comes from
        // the ecpm.
        int type = UMSCustomGroupInfoBean.DEFAULT_TYPE;
        if (DALROREX.UMSConfig.getConfig() != null) {
            type = DALROREX.UMSConfig.getConfig().getCustomGroupInfo().getTypeByEcpm(ecpm);
        }

        String date = TimeUtils.getMMDD(DALROREX.Account.getAccountCreatTime());  // 0517

        // Example: twice 1 becomes 2, and the next call turns 2 back into 1.
        twice = twice == 1 ? 2 : 1; // 1-2

        // The value is 1 only when scene is exactly "gold". A null scene gives 0.
        int gold = "gold".equals(info.scene) ? 1 : 0;  // 0-1

        String channel = adinfo.getAdNetworkType();
        String placementid = adinfo.getNetworkPlacementId();


        Map<String, Object> map = new HashMap();
        map.put("type", ""+type);
        map.put("date", ""+date);
        map.put("gold", ""+gold);
        map.put("twice", ""+twice);
        map.put("channel", channel);
        map.put("placementid", placementid);
        // The map is registered under this ad code. Type, date, gold and twice are stored as
        // strings, and channel and placementid are stored as returned.
        ATSDK.initPlacementCustomMap(_code, map);


        LogUtils.i(TAG, "setCustomGroup: type: "+type+" ecpm: "+ecpm+" date: "+date+" gold: "+gold+" twice: "+twice+" channel: "+channel+" placementid: "+placementid);
    }



    /**
     * Sends user_id directly. A JSON string in user_custom_data carries gameId, userId,
     * _placementid as param1, and an empty param2.
     */
    private void sendServerVerify(){
        LogUtils.i(TAG, "setVideoVerify");
        String userId = DALROREX.Account.getOpenIdOrUUId();
        String gameId = DALROREX.getGameId();
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("user_id", userId);

        JSONObject json = new JSONObject();
        try {
            json.put("gameId", gameId);
            json.put("userId", userId);
            json.put("param1", _placementid);
            json.put("param2", "");
        } catch (JSONException e) {
            // On JSONException the JSON built so far is still sent.
            e.printStackTrace();
        }
        map.put("user_custom_data", json.toString());

        _ad.setLocalExtra(map);
    }

}
