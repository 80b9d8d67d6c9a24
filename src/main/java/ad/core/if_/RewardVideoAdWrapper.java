/*
 * Wraps one ad slot in the QMORewardVideoAd contract by choosing a channel-specific adapter once,
 * at construction. Loading, showing, state queries, custom-group setup, loaded-ad lookup and
 * listener registration are all passed to that adapter. createAdapter maps each of the four known
 * channels to an adapter class, instantiates it by name and initializes it with the current
 * activity and the slot code; an unknown channel leaves adapter null. Each overridden method
 * checks adapter first; if it is missing, the method logs and returns early, with UnLoad, UnPlay,
 * false or null where a value is due. Events reach the caller through a forwarder that reads
 * adListener as each one fires.
 */
package ad.core.if_;

import android.app.Activity;

import com.dalrorex.core.api.ad.QMORewardVideoAd;
import com.dalrorex.core.api.ad.adapterbase.BaseAdapterRewardVideoAd;
import com.dalrorex.core.api.ad.enums.LoadState;
import com.dalrorex.core.api.ad.enums.PlayState;
import com.dalrorex.core.api.bean.UMSAdInfoBean;
import com.dalrorex.core.api.def.GlobalDefine;
import com.dalrorex.core.api.enums.AdPlatformType;
import com.dalrorex.core.api.error.AdError;
import com.dalrorex.core.api.handler.QMORewardVideoHandler;
import com.dalrorex.core.api.info.AdParamInfo;
import com.dalrorex.core.api.info.QMOAdInfo;
import com.dalrorex.core.api.info.QMOLoadInfo;
import com.dalrorex.core.api.info.RewardCustomGroupInfo;
import com.dalrorex.core.api.utils.LogUtils;
import com.dalrorex.core.api.utils.ReflectionUtils;

import app.system.SysManager;

public class RewardVideoAdWrapper extends QMORewardVideoAd {

    /**
     * Slot configuration. createAdapter reads its channel and code, and every no-adapter log
     * prints it, so it must be non-null when the constructor runs.
     */
    public UMSAdInfoBean adInfo;
    /**
     * Set once in the constructor. It is null for an unmatched channel or when reflection yields
     * no object, which switches every method to its fallback.
     */
    public BaseAdapterRewardVideoAd adapter;

    public static final String tag = GlobalDefine.TAG_FRONT+"AdapterRewardVideoAd";
    public RewardVideoAdWrapper(UMSAdInfoBean adInfo) {
        this.adInfo = adInfo;
        // Eager creation fixes the channel for this wrapper's lifetime; later edits to adInfo do
        // not rebuild the adapter.
        this.adapter = createAdapter();
    }

    /**
     * Final, so the constructor's call cannot reach a subclass override. Example: a channel equal
     * to AdPlatformType.GDT.value takes the first branch, and the created object is cast, given
     * the activity and code, and returned. A channel matching none of the four returns null.
     */
    public final BaseAdapterRewardVideoAd createAdapter(){
        // 获取参数
        String channel = adInfo.getChannel();
        String code = this.adInfo.getCode();
        // 获取activity
        Activity activity = SysManager.getInstance().activity;
        // 创建 adapter 并且init
        BaseAdapterRewardVideoAd newObj = null;

        Object adapterRewardVideoAd =null;
        // Exact String.equals matches are tried in branch order; a null channel throws
        // NullPointerException at this first comparison.
        if (channel.equals(AdPlatformType.GDT.value)) {
            adapterRewardVideoAd = ReflectionUtils.newObj("com.dalrorex.adapter.gdt.ads.GDTRewardVideoAd");
        }else if (channel.equals(AdPlatformType.CSJ.value)) {
            adapterRewardVideoAd = ReflectionUtils.newObj("com.dalrorex.adapter.csj.ads.CSJRewardVideoAd");
        }else if (channel.equals(AdPlatformType.MOBRAIN.value)) {
            adapterRewardVideoAd = ReflectionUtils.newObj("com.dalrorex.adapter.mobrain.ads.MOBRAINRewardVideoAd");
        }else if (channel.equals(AdPlatformType.TOPON.value)) {
            adapterRewardVideoAd = ReflectionUtils.newObj("com.dalrorex.adapter.topon.ads.TOPONAdapterRewardVideoAd");
        }

        if (adapterRewardVideoAd != null) {
            // Throws ClassCastException if the created object does not extend
            // BaseAdapterRewardVideoAd.
            newObj = (BaseAdapterRewardVideoAd) adapterRewardVideoAd;
        }

        if (newObj != null){
            // Init receives the activity SysManager held at construction; a later activity change
            // is not passed on.
            newObj.Init(activity,code);
        }
        return newObj;
    }

    @Override
    public LoadState getLoadState(){
        if (this.adapter == null){
            LogUtils.i(tag,"isAdReady->该adapter未创建:"+adInfo.toString());
            return LoadState.UnLoad;
        }
        LogUtils.i(tag,"isAdReady->adapter.getLoadState():" + this.adapter.getLoadState());
        return this.adapter.getLoadState();
    }

    /**
     * Returns UnPlay without an adapter; otherwise it returns the adapter's play state unchanged.
     */
    @Override
    public PlayState getPlayState(){
        if(this.adapter == null){
            LogUtils.i(tag,"isAdReady->该adapter未创建:"+adInfo.toString());
            return PlayState.UnPlay;
        }
        LogUtils.i(tag,"isAdReady->adapter.getLoadState():" + this.adapter.getLoadState());
        return this.adapter.getPlayState();
    }

    /**
     * Without an adapter the group is discarded; nothing here stores it for later.
     */
    @Override
    public void setCustomGroup(RewardCustomGroupInfo customGroup){
        if (this.adapter == null){
            LogUtils.i(tag,"setCustomGroup->该adapter未创建:"+adInfo.toString());
            return;
        }
        this.adapter.setCustomGroup(customGroup);
    }

    /**
     * Returns null when no adapter exists, so callers must handle null as well as whatever the
     * adapter returns.
     */
    @Override
    public QMOLoadInfo getLoadedAdInfo() {
        if (this.adapter == null){
            LogUtils.i(tag,"setCustomGroup->该adapter未创建:"+adInfo.toString());
            return null;
        }
        return this.adapter.getLoadedAdInfo();
    }

    /**
     * Ready means exactly LoadState.Loaded. equals runs on the adapter's result, so that result
     * must be non-null.
     */
    @Override
    public boolean isAdReady() {
        if (this.adapter == null){
            LogUtils.i(tag,"isAdReady->该adapter未创建:"+adInfo.toString());
            return false;
        }
        LogUtils.i(tag,"isAdReady->adapter.getLoadState():" + this.adapter.getLoadState());
        if (this.adapter.getLoadState().equals(LoadState.Loaded)){
            return true;
        }
        return false;
    }

    @Override
    public void load(AdParamInfo adParamInfo) {
        if (this.adapter == null){
            LogUtils.i(tag,"load->该adapter未创建:"+adInfo.toString());
            return;
        }
        LogUtils.i(tag,"load->adapter.getLoadState():" + this.adapter.getLoadState());
        // A Loaded adapter is not asked to load again; any other state passes the request through.
        if (this.adapter.getLoadState().equals(LoadState.Loaded)){
            return;
        }
        this.adapter.load(adParamInfo);
    }

    /**
     * Public and read at each event by the forwarder, so after installation a direct assignment
     * redirects events too.
     */
    public QMORewardVideoHandler adListener;
    @Override
    public void setAdListener(QMORewardVideoHandler listener) {
        // Assigned before the null check, so adListener holds the listener even without an adapter.
        this.adListener = listener;
        if (this.adapter == null){
            LogUtils.i(tag,"setAdListener->该adapter未创建 info:"+adInfo.toString());
            return;
        }
        // The forwarder reads adListener at each event, so replacing or nulling it later changes
        // or silences delivery, including onReward. The inner adInfo parameter hides the field, so
        // events carry the adapter's QMOAdInfo.
        this.adapter.setAdListener(new QMORewardVideoHandler() {
            @Override
            public void onRewardedVideoAdLoaded(QMOAdInfo adInfo) {
                if (adListener != null){
                    adListener.onRewardedVideoAdLoaded(adInfo);
                }
            }

            @Override
            public void onRewardedVideoAdLoadFailed(AdError adError, QMOAdInfo adInfo) {
                if (adListener != null){
                    adListener.onRewardedVideoAdLoadFailed(adError,adInfo);
                }
            }

            @Override
            public void onRewardedVideoAdPlayStart(QMOAdInfo adInfo) {
                if (adListener != null){
                    adListener.onRewardedVideoAdPlayStart(adInfo);
                }
            }

            @Override
            public void onRewardedVideoAdPlayFailed(AdError adError, QMOAdInfo adInfo) {
                if (adListener != null){
                    adListener.onRewardedVideoAdPlayFailed(adError,adInfo);
                }
            }

            @Override
            public void onRewardedVideoAdPlayClicked(QMOAdInfo adInfo) {
                if (adListener != null){
                    adListener.onRewardedVideoAdPlayClicked(adInfo);
                }
            }

            @Override
            public void onReward(QMOAdInfo adInfo) {
                if (adListener != null){
                    adListener.onReward(adInfo);
                }
            }

            @Override
            public void onRewardedVideoAdPlayEnd(QMOAdInfo adInfo) {
                if (adListener != null){
                    adListener.onRewardedVideoAdPlayEnd(adInfo);
                }
            }

            @Override
            public void onRewardedVideoAdClosed(QMOAdInfo adInfo) {
                if (adListener != null){
                    adListener.onRewardedVideoAdClosed(adInfo);
                }
            }
        });
    }

    /**
     * Shows through the adapter without checking isAdReady; readiness handling rests with the
     * adapter.
     */
    @Override
    public void show(AdParamInfo adParamInfo) {
        if (this.adapter == null){
            LogUtils.i(tag,"show->该adapter未创建 channel:"+adInfo.toString());
            return;
        }
        this.adapter.show(adParamInfo);
    }
}
