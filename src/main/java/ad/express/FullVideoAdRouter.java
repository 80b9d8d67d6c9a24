/*
 * Picks full-screen video ad sources from the remote config and shows them as a waterfall. load
 * and show both fetch the config through a callback. They use the requested channel and code when
 * the config's full-ad list contains it; otherwise load takes the list's first entry and show
 * takes the whole list. show stores the chosen list in adInfoList, resets index and calls
 * showNextAdapter, which tries one entry per call and can be called again to move on.
 * currentAdapter, adInfoList and index are shared across calls, so the state getters report on
 * whatever the latest show selected.
 */
package ad.express;

import com.dalrorex.core.api.DALROREX;
import com.dalrorex.core.api.ad.QMOFullVideoAd;
import com.dalrorex.core.api.ad.enums.LoadState;
import com.dalrorex.core.api.ad.enums.PlayState;
import com.dalrorex.core.api.bean.UMSAdInfoBean;
import com.dalrorex.core.api.bean.UMSConfigBean;
import com.dalrorex.core.api.def.GlobalDefine;
import com.dalrorex.core.api.error.AdError;
import com.dalrorex.core.api.handler.QMOFullVideoHandler;
import com.dalrorex.core.api.handler.UMSConfigLoadHandler;
import com.dalrorex.core.api.info.AdParamInfo;
import com.dalrorex.core.api.info.QMOAdInfo;
import com.dalrorex.core.api.utils.LogUtils;
import ad.core.AdManager;
import ad.core.if_.FullVideoAdWrapper;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：全屏视频广告类，按配置的广告列表依次尝试展示。
 */
public class FullVideoAdRouter extends QMOFullVideoAd {

    public static final String TAG = GlobalDefine.TAG_FRONT + "FullVideoAdRule";
    /**
     * Waterfall chosen by the latest show. It stays null until a show's config callback runs, and
     * isAdReady and getLoadState treat null as not loaded.
     */
    public List<UMSAdInfoBean> adInfoList;
    /**
     * Wrapper of the entry most recently tried by showNextAdapter; load leaves it unchanged.
     */
    public FullVideoAdWrapper currentAdapter;
    public QMOFullVideoHandler adListener;
    /**
     * Position of the next entry showNextAdapter will try. It runs from 0 up to adInfoList.size(),
     * where the waterfall is exhausted.
     */
    public int index;

    @Override
    public void load(final AdParamInfo adParam) {
        LogUtils.i(TAG, "load:" + adParam.toJsonString());
        // Only the success callback is handled, so nothing is loaded until the config arrives
        // successfully.
        DALROREX.UMSConfig.getConfig(new UMSConfigLoadHandler() {
            @Override
            public void onSuccess(UMSConfigBean umsConfigBean) {
                UMSAdInfoBean info = UMSAdInfoBean.create(adParam.channel, adParam.code);
                // A requested channel/code is used only when the config lists it. Otherwise the
                // first configured full ad is loaded instead, and nothing is loaded when that list
                // is null or empty.
                if (AdManager.getInstance().containsAd(umsConfigBean.getFullAds(), info)) {
                    FullVideoAdWrapper adWrapper = (FullVideoAdWrapper) AdManager.getInstance().getFullVideoAd(info);
                    // Load events go through a forwarder bound to this router rather than straight
                    // to the caller's listener.
                    adWrapper.setAdListener(new FullVideoForwarder(FullVideoAdRouter.this));
                    adWrapper.load(adParam);
                } else {
                    List<UMSAdInfoBean> infoList = umsConfigBean.getFullAds();
                    if (infoList != null && infoList.size() > 0) {
                        UMSAdInfoBean infoBean = infoList.get(0);
                        FullVideoAdWrapper adWrapper = (FullVideoAdWrapper) AdManager.getInstance().getFullVideoAd(infoBean);
                        adWrapper.setAdListener(new FullVideoForwarder(FullVideoAdRouter.this));
                        adWrapper.load(adParam);
                    }
                }
            }
        });
    }

    @Override
    public LoadState getLoadState() {
        // Once show has picked an entry, that wrapper's state is returned; before that, the first
        // entry of adInfoList is asked.
        if (currentAdapter != null) {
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
        FullVideoAdWrapper adWrapper = (FullVideoAdWrapper) AdManager.getInstance().getFullVideoAd(info);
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
        FullVideoAdWrapper adWrapper = (FullVideoAdWrapper) AdManager.getInstance().getFullVideoAd(info);
        // A wrapper without a created adapter counts as not ready rather than being asked for its
        // state.
        if (adWrapper.adapter == null) {
            LogUtils.i(FullVideoAdWrapper.tag, "isAdReady->该adapter未创建:" + adWrapper.adInfo.toString());
            return false;
        }
        LogUtils.i(FullVideoAdWrapper.tag, "isAdReady->adapter.getLoadState():" + adWrapper.adapter.getLoadState());
        // Only Loaded counts as ready; every other LoadState returns false.
        return adWrapper.adapter.getLoadState().equals(LoadState.Loaded);
    }

    @Override
    public void show(final AdParamInfo adParam) {
        LogUtils.i(TAG, "show:" + adParam.toJsonString());
        DALROREX.UMSConfig.getConfig(new UMSConfigLoadHandler() {
            @Override
            public void onSuccess(UMSConfigBean umsConfigBean) {
                UMSAdInfoBean info = UMSAdInfoBean.create(adParam.channel, adParam.code);
                // A requested code that the config lists narrows the waterfall to that single
                // entry. Otherwise every configured full ad is tried in order, e.g. three
                // configured sources give up to three attempts.
                if (AdManager.getInstance().containsAd(umsConfigBean.getFullAds(), info)) {
                    List<UMSAdInfoBean> infos = new ArrayList<>();
                    infos.add(info);
                    showByInfoList(infos,adParam);
                } else {
                    List<UMSAdInfoBean> infos = umsConfigBean.getFullAds();
                    if (infos != null && infos.size() > 0) {
                        showByInfoList(infos,adParam);
                    }
                }
            }
        });
    }

    /**
     * Resets the cursor before the first attempt, so each show restarts the waterfall at entry 0
     * even if an earlier one stopped midway.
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
        // Returns false once all entries are used, e.g. with two entries the third call sees index
        // 2 and stops. A true result means an entry was tried, not that it played.
        if (index >= adInfoList.size()) {
            LogUtils.i(TAG, "showByInfoList->瀑布流播放完毕");
            return false;
        }
        UMSAdInfoBean info = adInfoList.get(index);
        FullVideoAdWrapper adWrapper = (FullVideoAdWrapper) AdManager.getInstance().getFullVideoAd(info);
        currentAdapter = adWrapper;
        // Attached before show so callbacks raised during show already reach it with this adParam.
        currentAdapter.setAdListener(new FullVideoParamForwarder(this, adParam));
        if (adWrapper.adapter == null) {
            LogUtils.i(FullVideoAdWrapper.tag, "show->该adapter未创建 channel:" + adWrapper.adInfo.toString());
        } else {
            adWrapper.adapter.show(adParam);
        }
        // The index advances even when the adapter was never created; that entry then shows
        // nothing and fails over as a play failure does.
        index++;
        // Reported only after index has advanced, so any showNextAdapter call made from this
        // failure callback tries the following entry instead of repeating this one.
        if (adWrapper.adapter == null) {
            adWrapper.adListener.onFullVideoAdPlayFailed(new AdError("-1", "adapter not created", adWrapper.adInfo.toString(), ""), new QMOAdInfo());
        }
        return true;
    }

    @Override
    public void setAdListener(QMOFullVideoHandler adListener) {
        this.adListener = adListener;
    }

    @Override
    public PlayState getPlayState() {
        // Before any show, play state is UnPlay; the same holds when the chosen wrapper has no
        // adapter.
        if (currentAdapter == null) {
            LogUtils.i(TAG, "getPlayState->当前无选中Adapter:");
            return PlayState.UnPlay;
        }
        PlayState playState;
        if (currentAdapter.adapter == null) {
            LogUtils.i(FullVideoAdWrapper.tag, "isAdReady->该adapter未创建:" + currentAdapter.adInfo.toString());
            playState = PlayState.UnPlay;
        } else {
            LogUtils.i(FullVideoAdWrapper.tag, "isAdReady->adapter.getLoadState():" + currentAdapter.adapter.getLoadState());
            playState = currentAdapter.adapter.getPlayState();
        }
        return playState;
    }
}
