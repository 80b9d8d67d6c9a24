/*
 * Wraps one ad slot in the QMOSplashAd contract, building a channel-specific adapter at
 * construction and passing state queries, loading, showing and listener registration to it. Before
 * the adapter is built, the constructor fetches the splash container from AdManager, and
 * createAdapter hands that container to the adapter right after Init. Only the TOPON branch
 * creates an adapter. For other channels adapter stays null, and the state, load, show and
 * listener methods log and return early with a default where one is due. The listener reaches the
 * adapter through a SplashAdapterListener that is given this wrapper.
 */
package ad.core.if_;

import android.app.Activity;
import android.view.ViewGroup;

import com.dalrorex.core.api.ad.QMOSplashAd;
import com.dalrorex.core.api.ad.adapterbase.BaseAdapterSplashAd;
import com.dalrorex.core.api.ad.enums.LoadState;
import com.dalrorex.core.api.ad.enums.PlayState;
import com.dalrorex.core.api.bean.UMSAdInfoBean;
import com.dalrorex.core.api.def.GlobalDefine;
import com.dalrorex.core.api.enums.AdPlatformType;
import com.dalrorex.core.api.handler.QMOSplashHandler;
import com.dalrorex.core.api.info.AdParamInfo;
import com.dalrorex.core.api.utils.LogUtils;
import com.dalrorex.core.api.utils.ReflectionUtils;

import ad.core.AdManager;
import app.system.SysManager;

public class SplashAdWrapper extends QMOSplashAd {

    public UMSAdInfoBean adInfo;
    public BaseAdapterSplashAd adapter;
    /**
     * Container for the splash view. It is filled from AdManager at construction and replaced by
     * setParentViewGroup.
     */
    public ViewGroup parentViewGroup;

    public String tag = GlobalDefine.TAG_FRONT+"AdapterSplashAd";

    public SplashAdWrapper(UMSAdInfoBean adInfo) {
        this.adInfo = adInfo;
        // Must stay before createAdapter, which reads parentViewGroup; if the two lines were
        // swapped, the adapter would receive null.
        this.parentViewGroup = AdManager.getInstance().getSplashContainer();
        this.adapter = createAdapter();
    }

    public final BaseAdapterSplashAd createAdapter(){
        // 获取参数
        String channel = adInfo.getChannel();
        String code = this.adInfo.getCode();
        // 获取activity
        Activity activity = SysManager.getInstance().activity;


        // 创建 adapter 并且init
        BaseAdapterSplashAd newObj = null;
        // 目前只有 TOPON 提供开屏 adapter
        Object adapterSplashAd = null;
        // A GDT, CSJ or MOBRAIN match ends with no object, the same outcome as an unknown channel;
        // a null channel throws NullPointerException.
        if (channel.equals(AdPlatformType.GDT.value)) {
        }else if (channel.equals(AdPlatformType.CSJ.value)) {
        }else if (channel.equals(AdPlatformType.MOBRAIN.value)) {
        }else if (channel.equals(AdPlatformType.TOPON.value)) {
            adapterSplashAd = ReflectionUtils.newObj("com.dalrorex.adapter.topon.ads.TOPONAdapterSplashAd");
        }

        if (adapterSplashAd != null) {
            newObj = (BaseAdapterSplashAd)adapterSplashAd;
        }

        if (newObj != null){
            newObj.Init(activity,code);
            // The container goes to the adapter after Init, using the value the constructor
            // fetched.
            newObj.setParentViewGroup(parentViewGroup);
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

    @Override
    public PlayState getPlayState(){
        if(this.adapter == null){
            LogUtils.i(tag,"isAdReady->该adapter未创建:"+adInfo.toString());
            return PlayState.UnPlay;
        }
        LogUtils.i(tag,"isAdReady->adapter.getLoadState():" + this.adapter.getLoadState());
        return this.adapter.getPlayState();
    }

    @Override
    public boolean isAdReady() {
        if (this.adapter == null){
            LogUtils.i(tag,"isAdReady->该adapter未创建:"+adInfo.toString());
            return false;
        }
        LogUtils.i(tag,"isAdReady->adapter.getLoadState():" + this.adapter.getLoadState());
        // Ready only for LoadState.Loaded; any other state gives false.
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
        // A Loaded adapter is not asked to load again.
        if (this.adapter.getLoadState().equals(LoadState.Loaded)){
            return;
        }
        this.adapter.load(adParamInfo);
    }

    public QMOSplashHandler adListener;
    @Override
    public void setAdListener(QMOSplashHandler listener) {
        // Assigned before the null check, so adListener holds the listener even without an adapter.
        this.adListener = listener;
        if (this.adapter == null){
            LogUtils.i(tag,"setAdListener->该adapter未创建 info:"+adInfo.toString());
            return;
        }
        // The adapter gets a SplashAdapterListener built with this wrapper instead of the caller's
        // handler, and each call creates a new one.
        this.adapter.setAdListener(new SplashAdapterListener(this));
    }

    @Override
    public void show(AdParamInfo adParamInfo) {
        if (this.adapter == null){
            LogUtils.i(tag,"show->该adapter未创建 channel:"+adInfo.toString());
            return;
        }
        this.adapter.show(adParamInfo);
    }

    /**
     * Forwards the container to an existing adapter and stores it either way. Inside this class
     * the field is otherwise read only by createAdapter, which has already run.
     */
    @Override
    public void setParentViewGroup(ViewGroup viewGroup){
        if (this.adapter != null){
            this.adapter.setParentViewGroup(viewGroup);
        }
        this.parentViewGroup = viewGroup;
    }
}
