/*
 * Adapts one express ad slot, described by a UMSAdInfoBean, to the QMOExpressAd interface, using
 * the express container from AdManager. createAdapter resolves a BaseAdapterExpressAd by
 * reflection for the TOPON or QMO channel, initialises it with the current activity and slot code,
 * and hands it the container. Every QMOExpressAd call then goes to that adapter. A null adapter
 * makes each call log and return UnLoad, UnPlay, false, or nothing. setAdListener registers a
 * relay that logs each express event and forwards it to the stored handler.
 */
package ad.core.if_;

import android.app.Activity;
import android.view.ViewGroup;

import ad.core.AdManager;
import app.system.SysManager;
import com.dalrorex.core.api.ad.QMOExpressAd;
import com.dalrorex.core.api.ad.adapterbase.BaseAdapterExpressAd;
import com.dalrorex.core.api.ad.enums.LoadState;
import com.dalrorex.core.api.ad.enums.PlayState;
import com.dalrorex.core.api.bean.UMSAdInfoBean;
import com.dalrorex.core.api.def.GlobalDefine;
import com.dalrorex.core.api.enums.AdPlatformType;
import com.dalrorex.core.api.error.AdError;
import com.dalrorex.core.api.handler.QMOExpressHandler;
import com.dalrorex.core.api.info.AdParamInfo;
import com.dalrorex.core.api.info.QMOAdInfo;
import com.dalrorex.core.api.utils.LogUtils;
import com.dalrorex.core.api.utils.ReflectionUtils;

public class ExpressAdWrapper extends QMOExpressAd {
    public String tag = GlobalDefine.TAG_FRONT + "AdapterExpressAd";
    public UMSAdInfoBean adInfo;
    public BaseAdapterExpressAd adapter;
    public QMOExpressHandler expressHandler;
    /**
     * Container for the express view; show returns early while it is null.
     */
    public ViewGroup parentGroup;


    public ExpressAdWrapper(UMSAdInfoBean adInfo) {
        this.adInfo = adInfo;
        // It must be set before createAdapter, which passes parentGroup to the adapter.
        this.parentGroup = AdManager.getInstance().getExpressContainer();
        adapter = createAdapter();
    }

    /**
     * Branches on the channel with equals, so a null channel throws NullPointerException. Only a
     * value equal to AdPlatformType.TOPON.value or AdPlatformType.QMO.value builds an adapter.
     * GDT, CSJ, MOBRAIN and any unmatched value leave adapterObject null, and the wrapper then
     * runs with no adapter.
     */
    public final BaseAdapterExpressAd createAdapter() {
        String channel = adInfo.getChannel();
        String adId = adInfo.getCode();
        Activity activity = SysManager.getInstance().activity;
        Object adapterObject = null;
        // only the TopOn and QMO platforms have an express adapter
        if (channel.equals(AdPlatformType.GDT.value)) {

        } else if (channel.equals(AdPlatformType.CSJ.value)) {

        } else if (channel.equals(AdPlatformType.MOBRAIN.value)) {

        } else if (channel.equals(AdPlatformType.TOPON.value)) {
            adapterObject = ReflectionUtils.newObj("com.dalrorex.adapter.topon.ads.TOPONAdapterExpressAd");
        } else if (channel.equals(AdPlatformType.QMO.value)) {
            // As in the TOPON branch, the class is named by a string, so it is resolved only at
            // run time.
            adapterObject = ReflectionUtils.newObj("com.dalrorex.adapter.qmo.ads.qm.QMOAdapterExpressAdapter");
        }
        // A non-null object of another type would make this cast throw ClassCastException.
        BaseAdapterExpressAd adapter = adapterObject == null ? null : (BaseAdapterExpressAd) adapterObject;
        if (adapter != null) {
            adapter.Init(activity, adId);
            // The container captured in the constructor reaches the adapter here; a later
            // setParentViewGroup call replaces it in both the adapter and this wrapper.
            adapter.setParentViewGroup(parentGroup);
        }
        return adapter;
    }

    @Override
    public void close(AdParamInfo info) {
        LogUtils.i(tag, "close->");
        // With no adapter there is nothing to close, so the call is only logged.
        if (adapter == null) {
            LogUtils.i(tag, "setCustomGroup->该adapter未创建:" + adInfo.toString());
            return;
        }
        adapter.close(info);
    }

    /**
     * UnLoad stands in for a missing adapter; otherwise the adapter's state is returned after
     * being logged.
     */
    @Override
    public LoadState getLoadState() {
        if (adapter == null) {
            LogUtils.i(tag, "isAdReady->该adapter未创建:" + adInfo.toString());
            return LoadState.UnLoad;
        }
        LogUtils.i(tag, "isAdReady->adapter.getLoadState():" + adapter.getLoadState());
        return adapter.getLoadState();
    }

    @Override
    public PlayState getPlayState() {

        if (adapter == null) {
            LogUtils.i(tag, "isAdReady->该adapter未创建:" + adInfo.toString());
            return PlayState.UnPlay;
        }
        LogUtils.i(tag, "isAdReady->adapter.getLoadState():" + adapter.getLoadState());
        return adapter.getPlayState();
    }

    /**
     * True only when the adapter reports LoadState.Loaded; a missing adapter or any other state
     * gives false.
     */
    @Override
    public boolean isAdReady() {
        if (adapter == null) {
            LogUtils.i(tag, "isAdReady->该adapter未创建:" + adInfo.toString());
            return false;
        }
        LogUtils.i(tag, "isAdReady->adapter.getLoadState():" + adapter.getLoadState());
        if (adapter.getLoadState().equals(LoadState.Loaded)) {
            return true;
        }
        return false;
    }

    /**
     * A slot already in the Loaded state is left alone so its ad is not requested again; any other
     * state goes to adapter.load.
     */
    @Override
    public void load(AdParamInfo info) {
        if (adapter == null) {
            LogUtils.i(tag, "load->该adapter未创建:" + adInfo.toString());
            return;
        }
        LogUtils.i(tag, "load->adapter.getLoadState():" + adapter.getLoadState());
        if (adapter.getLoadState().equals(LoadState.Loaded)) {
            return;
        }
        adapter.load(info);
    }

    @Override
    public void setAdListener(QMOExpressHandler handler) {
        // Kept even when no adapter exists, in which case no events will ever reach it.
        this.expressHandler = handler;
        if (adapter == null) {
            LogUtils.i(tag, "setAdListener->该adapter未创建 info:" + adInfo.toString());
            return;
        }
        // Each relay method checks expressHandler at the moment the event fires, so a null handler
        // means the event is only logged.
        adapter.setAdListener(new QMOExpressHandler() {
            @Override
            public void onExpressAdClosed(QMOAdInfo info) {
                LogUtils.i(tag, "onExpressAdClosed-> ");
                if (expressHandler != null) {
                    expressHandler.onExpressAdClosed(info);
                }
            }

            @Override
            public void onExpressAdLoadFailed(AdError error, QMOAdInfo info) {
                // The failure description is logged before forwarding, so the log shows the cause
                // even when no handler is set.
                LogUtils.i(tag, "onExpressAdLoadFailed-> view:" + error.getDesc());
                if (expressHandler != null) {
                    expressHandler.onExpressAdLoadFailed(error, info);
                }
            }

            @Override
            public void onExpressAdLoaded(QMOAdInfo info) {
                LogUtils.i(tag, "onExpressAdLoaded->");
                if (expressHandler != null) {
                    expressHandler.onExpressAdLoaded(info);
                }
            }

            @Override
            public void onExpressAdPlayClicked(QMOAdInfo info) {
                LogUtils.i(tag, "onExpressAdPlayClicked-> ");
                if (expressHandler != null) {
                    expressHandler.onExpressAdPlayClicked(info);
                }
            }

            @Override
            public void onExpressAdPlayEnd(QMOAdInfo info) {
                LogUtils.i(tag, "onExpressAdPlayEnd-> ");
                if (expressHandler != null) {
                    expressHandler.onExpressAdPlayEnd(info);
                }
            }

            @Override
            public void onExpressAdPlayStart(QMOAdInfo info) {
                LogUtils.i(tag, "onExpressAdPlayStart-> ");
                if (expressHandler != null) {
                    expressHandler.onExpressAdPlayStart(info);
                }
            }

        });
    }

    /**
     * Passes the new container to the adapter when there is one, then stores it for the null check
     * in show.
     */
    @Override
    public void setParentViewGroup(ViewGroup viewGroup) {
        if (adapter != null) {
            adapter.setParentViewGroup(viewGroup);
        }
        this.parentGroup = viewGroup;
    }

    /**
     * Both an adapter and a container are required; if either is missing, that is logged at error
     * level and nothing is shown.
     */
    @Override
    public void show(AdParamInfo info) {
        if (adapter == null) {
            LogUtils.e(tag, "show->该adapter未创建 channel:" + adInfo.toString());
            return;
        }
        if (parentGroup == null) {
            LogUtils.e(tag, "show->父容器未设置:" + adInfo.toString());
            return;
        }
        adapter.show(info);
    }

}
