/*
 * Picks rewarded-video sources from the remote config and shows them as a waterfall. load and show
 * fetch the config through a callback and use the requested channel and code when the reward-ad
 * list contains it, otherwise the configured list. load also records the loaded wrapper as
 * currentAdapter. show keeps the chosen list in adInfoList, resets index and calls
 * showNextAdapter, which tries one entry per call. A custom group set through setCustomGroup is
 * applied to the next wrapper shown and then cleared, and every show call reports a video-click
 * event.
 */
package ad.express;

import com.dalrorex.core.api.DALROREX;
import com.dalrorex.core.api.ad.QMORewardVideoAd;
import com.dalrorex.core.api.ad.enums.LoadState;
import com.dalrorex.core.api.ad.enums.PlayState;
import com.dalrorex.core.api.bean.UMSAdInfoBean;
import com.dalrorex.core.api.bean.UMSConfigBean;
import com.dalrorex.core.api.def.GlobalDefine;
import com.dalrorex.core.api.def.ReportDef;
import com.dalrorex.core.api.error.AdError;
import com.dalrorex.core.api.handler.QMORewardVideoHandler;
import com.dalrorex.core.api.handler.UMSConfigLoadHandler;
import com.dalrorex.core.api.info.AdParamInfo;
import com.dalrorex.core.api.info.QMOAdInfo;
import com.dalrorex.core.api.info.QMOLoadInfo;
import com.dalrorex.core.api.info.RewardCustomGroupInfo;
import com.dalrorex.core.api.utils.LogUtils;
import ad.core.AdManager;
import ad.core.if_.RewardVideoAdWrapper;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：激励视频广告类，按配置的广告列表依次尝试展示。
 */
public class RewardVideoAdRouter extends QMORewardVideoAd {

    public static final String TAG = GlobalDefine.TAG_FRONT + "RewardVideoAdRule";
    public List<UMSAdInfoBean> adInfoList;
    /**
     * Set by both load and showNextAdapter, so getLoadState, getLoadedAdInfo and getPlayState
     * follow whichever of the two ran last.
     */
    public RewardVideoAdWrapper currentAdapter;
    public QMORewardVideoHandler adListener;
    /**
     * Pending group held until the next showNextAdapter call applies it; null means nothing is
     * pending.
     */
    public RewardCustomGroupInfo customGroup;
    public int index;

    @Override
    public void load(final AdParamInfo adParam) {
        LogUtils.i(TAG, "load:" + adParam.toJsonString());
        DALROREX.UMSConfig.getConfig(new UMSConfigLoadHandler() {
            @Override
            public void onSuccess(UMSConfigBean umsConfigBean) {
                UMSAdInfoBean info = UMSAdInfoBean.create(adParam.channel, adParam.code);
                // The requested code is loaded only if the config lists it; otherwise the first
                // configured reward ad is loaded, and nothing is loaded for a null or empty list.
                if (AdManager.getInstance().containsAd(umsConfigBean.getRewardAds(), info)) {
                    RewardVideoAdWrapper adWrapper = (RewardVideoAdWrapper) AdManager.getInstance().getRewardVideoAd(info);
                    adWrapper.setAdListener(new RewardVideoAdForwarder(RewardVideoAdRouter.this));
                    adWrapper.load(adParam);
                    // Recorded once load starts, so getLoadState and getLoadedAdInfo refer to this
                    // wrapper even before any show.
                    currentAdapter = adWrapper;
                } else {
                    List<UMSAdInfoBean> infoList = umsConfigBean.getRewardAds();
                    if (infoList != null && infoList.size() > 0) {
                        UMSAdInfoBean infoBean = infoList.get(0);
                        RewardVideoAdWrapper adWrapper = (RewardVideoAdWrapper) AdManager.getInstance().getRewardVideoAd(infoBean);
                        adWrapper.setAdListener(new RewardVideoAdForwarder(RewardVideoAdRouter.this));
                        adWrapper.load(adParam);
                        currentAdapter = adWrapper;
                    }
                }
            }
        });
    }

    @Override
    public LoadState getLoadState() {
        if (currentAdapter != null) {
            // Once load or show has picked a wrapper, its state is returned; otherwise the first
            // entry of adInfoList is asked.
            return currentAdapter.getLoadState();
        }
        if (adInfoList == null) {
            return LoadState.UnLoad;
        }
        UMSAdInfoBean info = adInfoList.get(0);
        if (info == null) {
            LogUtils.i(TAG, "isAdReady->info不存在:");
            return LoadState.UnLoad;
        }
        RewardVideoAdWrapper adWrapper = (RewardVideoAdWrapper) AdManager.getInstance().getRewardVideoAd(info);
        return adWrapper.getLoadState();
    }

    @Override
    public boolean isAdReady() {
        if (adInfoList == null) {
            return false;
        }
        //默认使用第一个广告
        UMSAdInfoBean info = adInfoList.get(0);
        if (info == null) {
            LogUtils.i(TAG, "isAdReady->info不存在:");
            return false;
        }
        RewardVideoAdWrapper adWrapper = (RewardVideoAdWrapper) AdManager.getInstance().getRewardVideoAd(info);
        // A wrapper without a created adapter counts as not ready, and only a Loaded adapter
        // returns true.
        if (adWrapper.adapter == null) {
            LogUtils.i(RewardVideoAdWrapper.tag, "isAdReady->该adapter未创建:" + adWrapper.adInfo.toString());
            return false;
        }
        LogUtils.i(RewardVideoAdWrapper.tag, "isAdReady->adapter.getLoadState():" + adWrapper.adapter.getLoadState());
        return adWrapper.adapter.getLoadState().equals(LoadState.Loaded);
    }

    @Override
    public void show(final AdParamInfo adParam) {
        LogUtils.i(TAG, "show:" + adParam.toJsonString());
        DALROREX.UMSConfig.getConfig(new UMSConfigLoadHandler() {
            @Override
            public void onSuccess(UMSConfigBean umsConfigBean) {
                UMSAdInfoBean info = UMSAdInfoBean.create(adParam.channel, adParam.code);
                // A listed requested code limits the waterfall to that one entry; otherwise all
                // configured reward ads are tried in order.
                if (AdManager.getInstance().containsAd(umsConfigBean.getRewardAds(), info)) {
                    List<UMSAdInfoBean> infos = new ArrayList<>();
                    infos.add(info);
                    showByInfoList(infos,adParam);
                } else {
                    List<UMSAdInfoBean> infos = umsConfigBean.getRewardAds();
                    if (infos != null && infos.size() > 0) {
                        showByInfoList(infos,adParam);
                    }
                }
            }
        });
        // Reported whatever the config outcome, so a click event is sent even when no entry ends
        // up shown.
        DALROREX.reportEvent(ReportDef.EVENT_VIDEO_CLICK, "", adParam.serial);
    }

    /**
     * Restarts at entry 0 on every show, discarding the progress of any earlier waterfall.
     */
    private void showByInfoList(List<UMSAdInfoBean> infos, AdParamInfo adParamInfo) {
        if (infos.size() < 1) {
            LogUtils.e(TAG, "showByInfoList->播放失败,配置参数错误");
            return;
        }
        this.adInfoList = infos;
        this.index = 0;
        showNextAdapter(adParamInfo);
    }

    public final boolean showNextAdapter(AdParamInfo adParam) {
        // With n entries, the first n calls try one entry each and later calls return false, e.g.
        // a one-entry list stops at the second call.
        if (index >= adInfoList.size()) {
            LogUtils.i(TAG, "showByInfoList->瀑布流播放完毕");
            return false;
        }
        LogUtils.i(TAG, "showNext:" + adParam.toJsonString());
        UMSAdInfoBean info = adInfoList.get(index);
        RewardVideoAdWrapper adWrapper = (RewardVideoAdWrapper) AdManager.getInstance().getRewardVideoAd(info);
        currentAdapter = adWrapper;
        // The listener carrying adParam is set before show, so callbacks raised during show reach
        // it.
        adWrapper.setAdListener(new RewardVideoForwarder(this, adParam));
        if (adWrapper.adapter == null) {
            LogUtils.i(RewardVideoAdWrapper.tag, "show->该adapter未创建 channel:" + adWrapper.adInfo.toString());
        } else {
            adWrapper.adapter.show(adParam);
        }
        // Applied after show is issued and consumed by the first entry tried, so later fallback
        // entries do not receive it.
        if (customGroup != null) {
            adWrapper.setCustomGroup(customGroup);
            customGroup = null;
        }
        // The index advances even when no adapter existed for this entry, which then fails over
        // as a play failure does.
        index++;
        // Fired after index advances, so any showNextAdapter call made from this callback tries
        // the following entry.
        if (adWrapper.adapter == null) {
            adWrapper.adListener.onRewardedVideoAdPlayFailed(new AdError("-1", "adapter not created", adWrapper.adInfo.toString(), ""), new QMOAdInfo());
        }
        return true;
    }

    @Override
    public void setAdListener(QMORewardVideoHandler adListener) {
        this.adListener = adListener;
    }

    @Override
    public QMOLoadInfo getLoadedAdInfo() {
        // Returns null before any load or show, and also when the current wrapper has no adapter.
        if (currentAdapter != null) {
            if (currentAdapter.adapter == null) {
                LogUtils.i(RewardVideoAdWrapper.tag, "setCustomGroup->该adapter未创建:" + currentAdapter.adInfo.toString());
            } else {
                return currentAdapter.adapter.getLoadedAdInfo();
            }
        }
        return null;
    }

    @Override
    public PlayState getPlayState() {
        // UnPlay before any load or show, and also when the current wrapper has no adapter.
        if (currentAdapter == null) {
            LogUtils.i(TAG, "getPlayState->当前无选中adapter:");
            return PlayState.UnPlay;
        }
        PlayState playState;
        if (currentAdapter.adapter == null) {
            LogUtils.i(RewardVideoAdWrapper.tag, "isAdReady->该adapter未创建:" + currentAdapter.adInfo.toString());
            playState = PlayState.UnPlay;
        } else {
            LogUtils.i(RewardVideoAdWrapper.tag, "isAdReady->adapter.getLoadState():" + currentAdapter.adapter.getLoadState());
            playState = currentAdapter.adapter.getPlayState();
        }
        return playState;
    }

    @Override
    public void setCustomGroup(RewardCustomGroupInfo customGroup) {
        // Only stored here; it takes effect at the next showNextAdapter call.
        this.customGroup = customGroup;
    }
}
