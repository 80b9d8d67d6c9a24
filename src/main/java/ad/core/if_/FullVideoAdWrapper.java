/*
 * Wraps one ad slot in the QMOFullVideoAd contract by building a channel-specific adapter once, at
 * construction, and passing state queries, loading, showing and listener registration to it.
 * createAdapter instantiates an adapter class by name and initializes it with the current activity
 * and the slot code. Only the TOPON branch yields an object, so any other channel leaves adapter
 * null. Each overridden method tests adapter first; if it is missing, the method logs and returns
 * early, with UnLoad, UnPlay or false where a value is due. Events reach the caller through a
 * forwarder that reads adListener as each one fires.
 */
package ad.core.if_;

import android.app.Activity;

import com.dalrorex.core.api.ad.QMOFullVideoAd;
import com.dalrorex.core.api.ad.adapterbase.BaseAdapterFullVideoAd;
import com.dalrorex.core.api.ad.enums.LoadState;
import com.dalrorex.core.api.ad.enums.PlayState;
import com.dalrorex.core.api.bean.UMSAdInfoBean;
import com.dalrorex.core.api.def.GlobalDefine;
import com.dalrorex.core.api.enums.AdPlatformType;
import com.dalrorex.core.api.error.AdError;
import com.dalrorex.core.api.handler.QMOFullVideoHandler;
import com.dalrorex.core.api.info.AdParamInfo;
import com.dalrorex.core.api.info.QMOAdInfo;
import com.dalrorex.core.api.utils.LogUtils;
import com.dalrorex.core.api.utils.ReflectionUtils;

import app.system.SysManager;

public class FullVideoAdWrapper extends QMOFullVideoAd {

    /**
     * Slot configuration. createAdapter reads its channel and code, and every no-adapter log
     * prints it, so a null adInfo makes the constructor throw.
     */
    public UMSAdInfoBean adInfo;
    /**
     * Assigned only by the constructor. It is null when the channel has no adapter or reflection
     * yields no object, and the methods below test it before delegating.
     */
    public BaseAdapterFullVideoAd adapter;
    public static final String tag = GlobalDefine.TAG_FRONT+"AdapterFullVideoAd";
    public FullVideoAdWrapper(UMSAdInfoBean adInfo) {
        this.adInfo = adInfo;

        // Built eagerly, so the channel is fixed for this wrapper's lifetime; changing adInfo
        // later does not rebuild the adapter.
        this.adapter = createAdapter();
    }

    /**
     * Returns an initialized adapter or null. It is final, so a subclass cannot override this
     * method that the constructor calls. Example: a channel equal to AdPlatformType.CSJ.value hits
     * an empty branch, adapterFullVideoAd stays null, nothing is initialized, and null is
     * returned.
     */
    public final BaseAdapterFullVideoAd createAdapter(){
        // 获取参数
        String channel = adInfo.getChannel();
        String code = this.adInfo.getCode();
        // 获取activity
        Activity activity = SysManager.getInstance().activity;
        // 创建 adapter 并且init
        BaseAdapterFullVideoAd newObj = null;

        // 目前只有 TOPON 提供全屏视频 adapter
        Object adapterFullVideoAd = null;
        // Channels are compared with String.equals in branch order, so a channel must match a
        // value exactly, case included; a null channel throws NullPointerException here.
        if (channel.equals(AdPlatformType.GDT.value)) {
        }else if (channel.equals(AdPlatformType.CSJ.value)) {
        }else if (channel.equals(AdPlatformType.MOBRAIN.value)) {
        }else if (channel.equals(AdPlatformType.TOPON.value)) {
            // The class is named by a string rather than referenced, so this class needs no
            // compile-time dependency on that adapter.
            adapterFullVideoAd = ReflectionUtils.newObj("com.dalrorex.adapter.topon.ads.TOPONAdapterFullVideoAd");
        }

        if (adapterFullVideoAd != null) {
            // Throws ClassCastException if the created object is not a BaseAdapterFullVideoAd.
            newObj = (BaseAdapterFullVideoAd) adapterFullVideoAd;
        }

        if (newObj != null){
            // Gets the activity SysManager held when the wrapper was built; a later activity
            // change does not reach this adapter.
            newObj.Init(activity,code);
        }
        return newObj;
    }

    /**
     * Reports UnLoad without an adapter, else the adapter's state, which is queried once for the
     * log and again for the result.
     */
    @Override
    public LoadState getLoadState(){
        if (this.adapter == null){
            LogUtils.i(tag,"isAdReady->该adapter未创建:"+adInfo.toString());
            return LoadState.UnLoad;
        }
        LogUtils.i(tag,"isAdReady->adapter.getLoadState():" + this.adapter.getLoadState());
        return this.adapter.getLoadState();
    }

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
     * True only for LoadState.Loaded; any other state, or a missing adapter, gives false. equals
     * is called on the adapter's result, so that result must not be null.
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
        // An already Loaded adapter is left alone, so repeated load calls do not reload a ready
        // ad; every other state goes on to adapter.load.
        if (this.adapter.getLoadState().equals(LoadState.Loaded)){
            return;
        }
        this.adapter.load(adParamInfo);
    }

    /**
     * Public and read by the forwarder per event, so once the forwarder is installed, assigning
     * this field directly also redirects events.
     */
    public QMOFullVideoHandler adListener;
    @Override
    public void setAdListener(QMOFullVideoHandler listener) {
        // Stored before the null check, so adListener keeps the listener even with no adapter.
        this.adListener = listener;
        if (this.adapter == null){
            LogUtils.i(tag,"setAdListener->该adapter未创建 info:"+adInfo.toString());
            return;
        }
        // The forwarder reads adListener per event, so a later setAdListener redirects events and a
        // null listener drops them. Its adInfo parameter hides the field, so callbacks carry the
        // adapter's QMOAdInfo.
        this.adapter.setAdListener(new QMOFullVideoHandler() {
            @Override
            public void onFullVideoAdLoaded(QMOAdInfo adInfo) {
                if (adListener != null){
                    adListener.onFullVideoAdLoaded(adInfo);
                }
            }

            @Override
            public void onFullVideoAdLoadFailed(AdError adError, QMOAdInfo adInfo) {
                if (adListener != null){
                    adListener.onFullVideoAdLoadFailed(adError,adInfo);
                }
            }

            @Override
            public void onFullVideoAdPlayStart(QMOAdInfo adInfo) {
                if (adListener != null){
                    adListener.onFullVideoAdPlayStart(adInfo);
                }
            }

            @Override
            public void onFullVideoAdPlayFailed(AdError adError, QMOAdInfo adInfo) {
                if (adListener != null){
                    adListener.onFullVideoAdPlayFailed(adError,adInfo);
                }
            }

            @Override
            public void onFullVideoAdPlayClicked(QMOAdInfo adInfo) {
                if (adListener != null){
                    adListener.onFullVideoAdPlayClicked(adInfo);
                }
            }

            @Override
            public void onFullVideoAdPlayEnd(QMOAdInfo adInfo) {
                if (adListener != null){
                    adListener.onFullVideoAdPlayEnd(adInfo);
                }
            }

            @Override
            public void onFullVideoAdClosed(QMOAdInfo adInfo) {
                if (adListener != null){
                    adListener.onFullVideoAdClosed(adInfo);
                }
            }

            @Override
            public void onFullVideoAdSkip(QMOAdInfo adInfo) {
                if (adListener != null){
                    adListener.onFullVideoAdSkip(adInfo);
                }
            }
        });
    }

    /**
     * Delegates without consulting isAdReady or the load state; readiness is left to the adapter.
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
