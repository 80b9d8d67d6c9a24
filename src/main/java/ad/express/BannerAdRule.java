/*
 * Banner ad that chooses which configured banner to show. show and load fetch the config through a
 * callback; if the requested channel/code is in the config banner list only that ad is used,
 * otherwise the whole list is used. showAdInfoList takes the first entry, gets its wrapper from
 * AdManager, points it at parentGroup, installs a BannerAdForwarder, shows it and records it as
 * currentAdapter. The load and play state queries ask currentAdapter or the first listed ad, and
 * close closes the current adapter and empties AdManager's banner container.
 */
package ad.express;

import ad.core.AdManager;
import ad.core.if_.BannerAdWrapper;

import android.view.ViewGroup;

import com.dalrorex.core.api.DALROREX;
import com.dalrorex.core.api.ad.QMOBannerAd;
import com.dalrorex.core.api.ad.adapterbase.BaseAdapterBannerAd;
import com.dalrorex.core.api.ad.enums.LoadState;
import com.dalrorex.core.api.ad.enums.PlayState;
import com.dalrorex.core.api.bean.UMSAdInfoBean;
import com.dalrorex.core.api.bean.UMSConfigBean;
import com.dalrorex.core.api.def.GlobalDefine;
import com.dalrorex.core.api.handler.QMOBannerHandler;
import com.dalrorex.core.api.handler.UMSConfigLoadHandler;
import com.dalrorex.core.api.info.AdParamInfo;
import com.dalrorex.core.api.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class BannerAdRule extends QMOBannerAd {
   public static final String TAG= GlobalDefine.TAG_FRONT+"BannerAdRule";

    /**
     * List last passed to showAdInfoList; it stays null until the first show and is never set to
     * an empty list, so get(0) below has an entry.
     */
    public List<UMSAdInfoBean> adInfos;

    /**
     * Captured from AdManager when this rule is constructed; later changes to the container reach
     * it only through setParentViewGroup.
     */
    public ViewGroup parentGroup= AdManager.getInstance().getBannerContainer();

    /**
     * Reset to 0 and moved to 1 by showAdInfoList; no other code in this class reads it.
     */
    public int index;

    /**
     * Wrapper chosen by the last showAdInfoList; it is null before the first show.
     */
    public BannerAdWrapper currentAdapter;


    /**
     * Kept here; the forwarders installed on the wrappers are given this rule.
     */
    public QMOBannerHandler adListener;


    /**
     * Shows the first ad of the list inside the parent group and forwards its events.
     */
    public static void showAdInfoList(final BannerAdRule rule, List<UMSAdInfoBean> adInfos, AdParamInfo adParamInfo){

        // An empty list is logged and ignored, leaving the previous adInfos and currentAdapter in
        // place.
        if(adInfos.size()<1){
            LogUtils.e(TAG,"showByInfoList->播放失败,配置参数错误");
            return;

        }
        rule.adInfos= adInfos;
        rule.index=0;
        if (rule.adInfos.size() <= 0) {
            LogUtils.i(TAG, "showByInfoList->瀑布流播放完毕");
            rule.currentAdapter =null;//set current adapter null .what means no ad to play.
        } else {
            UMSAdInfoBean adInfoBean = rule.adInfos.get(rule.index);
            // Entries come from the config banner list, for which getBannerAd creates a
            // BannerAdWrapper on first request, so the cast holds in that case.
            BannerAdWrapper ad = (BannerAdWrapper) AdManager.getInstance().getBannerAd(adInfoBean);
            ViewGroup newGroup= rule.parentGroup;
            BaseAdapterBannerAd groupAdapter = ad.adapter;
            // The adapter may not exist yet; the parent is still stored on the wrapper below.
            if (groupAdapter != null) {
                groupAdapter.setParentViewGroup(newGroup);
            }
            ad.parentGroup = newGroup;
            // Events from the chosen wrapper go to a BannerAdForwarder built on this rule.
            ad.setAdListener(new BannerAdForwarder(rule));
            BaseAdapterBannerAd showAdapter = ad.adapter;
            // If the adapter or parent is missing, the error is logged and nothing is shown, but
            // currentAdapter and index are still updated.
            if (showAdapter == null) {
                LogUtils.e(ad.tag, "show->该adapter未创建 channel:" + ad.adInfo.toString());
            } else if (ad.parentGroup == null) {
                LogUtils.e(ad.tag, "show->父容器未设置:" + ad.adInfo.toString());
            } else {
                showAdapter.show(adParamInfo);
            }
            rule.currentAdapter = ad;
            rule.index++;

        }

    }

    @Override
    public void setAdListener(QMOBannerHandler listener) {
        this.adListener = listener;
    }

    @Override
    public void show(final AdParamInfo adParamInfo) {
        LogUtils.i(TAG, "show:" + adParamInfo.toJsonString());

        // The choice is made inside the config callback, so nothing is shown until the config has
        // loaded.
        DALROREX.UMSConfig.getConfig(new UMSConfigLoadHandler() {
            @Override
            public void onSuccess(UMSConfigBean config) {
                UMSAdInfoBean adInfoBean= UMSAdInfoBean.create(adParamInfo.channel,adParamInfo.code);
                // Example: a request for code B against a config list [A, C] takes the else branch
                // and shows A; a request for A shows only A.
                if (AdManager.getInstance().containsAd(config.getBannerAds(), adInfoBean)){
                    List<UMSAdInfoBean> ads=new ArrayList<>();
                    ads.add(adInfoBean);
                    showAdInfoList(BannerAdRule.this, ads,adParamInfo);
                }
                else {
                    List<UMSAdInfoBean> adInfos = config.getBannerAds();
                    // A null or empty banner list means nothing is shown and nothing is logged.
                    if (adInfos == null || adInfos.size() <= 0) {
                        return;
                    }
                    showAdInfoList(BannerAdRule.this, adInfos, adParamInfo);
                }
            }});



    }

    @Override
    public LoadState getLoadState() {

        // Before any show, the state comes from the first entry of adInfos, or UnLoad if there is
        // none.
        if (this.currentAdapter !=null){
            return this.currentAdapter.getLoadState();
        }
        else {
            if (adInfos == null) {
                return LoadState.UnLoad;
            }
            UMSAdInfoBean adInfo = adInfos.get(0);
            if (adInfo == null) {
                LogUtils.i(TAG, "isAdReady->info不存在:");
                return LoadState.UnLoad;
            }
            return AdManager.getInstance().getBannerAd(adInfo).getLoadState();
        }
    }

    @Override
    public PlayState getPlayState() {

        // UnPlay is returned both when nothing has been shown and when the chosen wrapper has no
        // adapter.
        PlayState ret=PlayState.UnPlay;

        if (this.currentAdapter ==null){
            LogUtils.i(TAG, "getPlayState->当前无选中adapte:");
            ret=PlayState.UnPlay;
        }
        else {
            BaseAdapterBannerAd adapter = this.currentAdapter.adapter;
            if (adapter == null) {
                LogUtils.i(this.currentAdapter.tag, "isAdReady->该adapter未创建:" + this.currentAdapter.adInfo.toString());
              ret= PlayState.UnPlay;
            } else {
                // Logs the adapter's load state, but the method returns its play state.
                LogUtils.i(this.currentAdapter.tag, "isAdReady->adapter.getLoadState():" + adapter.getLoadState());
                ret= adapter.getPlayState();
            }
        }
        return ret;
    }

    @Override
    public void close(AdParamInfo adParamInfo) {
        if(this.currentAdapter !=null){
            LogUtils.i(this.currentAdapter.tag,"close->");
            BaseAdapterBannerAd adapter = this.currentAdapter.adapter;
            if (adapter == null) {
                LogUtils.i(this.currentAdapter.tag, "setCustomGroup->该adapter未创建:" + this.currentAdapter.adInfo.toString());
            } else {
                adapter.close(adParamInfo);
            }
        }
        // Clears AdManager's banner container even when nothing is current, not the parentGroup
        // set on this rule.
        AdManager.getInstance().bannerContainer.removeAllViews();
    }

    @Override
    public boolean isAdReady() {

        // Stays false until show has filled adInfos; readiness is then taken from the first listed
        // ad only.
        if (adInfos == null) {
            return false;
        }

        UMSAdInfoBean adInfo = adInfos.get(0);
        if (adInfo == null) {
            LogUtils.i(TAG, "isAdReady->info不存在:");
            return false;
        }

        return AdManager.getInstance().getBannerAd(adInfo).isAdReady();
    }

    @Override
    public void setParentViewGroup(ViewGroup viewGroup) {
        // Affects only the next showAdInfoList; a wrapper that is already showing keeps its old
        // parent.
        this.parentGroup=viewGroup;
    }


    @Override
    public void load(final AdParamInfo adParamInfo) {
        LogUtils.i(TAG, "load:" + adParamInfo.toJsonString());

        // Uses the same choice of ad as show, but only loads it. It leaves adInfos, currentAdapter
        // and index unchanged and installs a BannerForwarder rather than a BannerAdForwarder.
        DALROREX.UMSConfig.getConfig(new UMSConfigLoadHandler() {
            @Override
            public void onSuccess(UMSConfigBean config) {
                UMSAdInfoBean adInfoBean=UMSAdInfoBean.create(adParamInfo.channel,adParamInfo.code);
                if (AdManager.getInstance().containsAd(config.getBannerAds(), adInfoBean)){
                    QMOBannerAd ad=AdManager.getInstance().getBannerAd(adInfoBean);
                    ((BannerAdWrapper)ad).setAdListener(new BannerForwarder(BannerAdRule.this));
                    ad.load(adParamInfo);
                }
                else {
                    List<UMSAdInfoBean> adInfos = config.getBannerAds();
                    if (adInfos == null || adInfos.size() <= 0) {
                        return;
                    }
                    // Only the first configured banner is loaded when the request is not in the
                    // list.
                    UMSAdInfoBean firstInfo=adInfos.get(0);
                    QMOBannerAd ad=AdManager.getInstance().getBannerAd(firstInfo);
                    ((BannerAdWrapper)ad).setAdListener(new BannerForwarder(BannerAdRule.this));
                    ad.load(adParamInfo);

                }
            }});

    }



}
