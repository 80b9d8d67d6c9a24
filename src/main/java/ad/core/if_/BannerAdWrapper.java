/*
 * Adapts one banner ad slot, described by a UMSAdInfoBean, to the QMOBannerAd interface. The
 * constructor takes the banner container from AdManager. createAdapter then builds a
 * channel-specific BaseAdapterBannerAd by reflection, initialises it with the current activity and
 * the slot's code, and gives it that container. Each later call is forwarded to that adapter. When
 * no adapter was built, each call logs and returns a neutral value or does nothing. setAdListener
 * keeps the caller's handler and registers a relay on the adapter that forwards every banner event
 * to it.
 */
package ad.core.if_;

import android.app.Activity;
import android.view.ViewGroup;

import ad.core.AdManager;
import app.system.SysManager;
import com.dalrorex.core.api.ad.QMOBannerAd;
import com.dalrorex.core.api.ad.adapterbase.BaseAdapterBannerAd;
import com.dalrorex.core.api.ad.enums.LoadState;
import com.dalrorex.core.api.ad.enums.PlayState;
import com.dalrorex.core.api.bean.UMSAdInfoBean;
import com.dalrorex.core.api.def.GlobalDefine;
import com.dalrorex.core.api.enums.AdPlatformType;
import com.dalrorex.core.api.error.AdError;
import com.dalrorex.core.api.handler.QMOBannerHandler;
import com.dalrorex.core.api.info.AdParamInfo;
import com.dalrorex.core.api.info.QMOAdInfo;
import com.dalrorex.core.api.utils.LogUtils;
import com.dalrorex.core.api.utils.ReflectionUtils;

public class BannerAdWrapper extends QMOBannerAd{
    public String tag = GlobalDefine.TAG_FRONT + "AdapterBannerAd";
    public UMSAdInfoBean adInfo;
    public BaseAdapterBannerAd adapter;
    public QMOBannerHandler bannerHandler;
    /**
     * Container the banner is drawn into; show returns early while it is null, and
     * setParentViewGroup replaces it.
     */
    public ViewGroup parentGroup;


    public BannerAdWrapper(UMSAdInfoBean adInfo) {
        this.adInfo = adInfo;
        // Read before createAdapter runs, because createAdapter hands this container to the new
        // adapter; a null container still lets the adapter be built, but show refuses until
        // setParentViewGroup supplies one.
        this.parentGroup = AdManager.getInstance().getBannerContainer();
        adapter = createAdapter();
    }

    /**
     * Picks the adapter class from the slot's channel string. equals is called on the channel, so
     * a null channel throws NullPointerException and the constructor fails. GDT, CSJ and MOBRAIN
     * match a branch but leave adapterObject null, just like an unknown channel: a channel equal
     * to AdPlatformType.CSJ.value yields a null adapter, while one equal to
     * AdPlatformType.TOPON.value yields the TOPON banner adapter.
     */
    public final BaseAdapterBannerAd createAdapter() {
        String channel = adInfo.getChannel();
        String adId = adInfo.getCode();
        Activity activity = SysManager.getInstance().activity;
        Object adapterObject = null;
        // only the TopOn platform has a banner adapter
        if (channel.equals(AdPlatformType.GDT.value)) {
        } else if (channel.equals(AdPlatformType.CSJ.value)) {
        } else if (channel.equals(AdPlatformType.MOBRAIN.value)) {
        } else if (channel.equals(AdPlatformType.TOPON.value)) {
            // The adapter is named by a string, so this class holds no compile-time reference to
            // the adapter class.
            adapterObject = ReflectionUtils.newObj("com.dalrorex.adapter.topon.ads.TOPONAdapterBannerAd");
        }
        // A non-null object that is not a BaseAdapterBannerAd would make this cast throw
        // ClassCastException.
        BaseAdapterBannerAd adapter = adapterObject == null ? null : (BaseAdapterBannerAd) adapterObject;
        // Only a built adapter is initialised; a null one is returned as is, and every other
        // method checks for it.
        if (adapter != null) {
            adapter.Init(activity, adId);
            adapter.setParentViewGroup(parentGroup);
        }
        return adapter;
    }

    @Override
    public void close(AdParamInfo info) {
        LogUtils.i(tag, "close->");
        if (adapter == null) {
            LogUtils.i(tag, "setCustomGroup->该adapter未创建:" + adInfo.toString());
            return;
        }
        adapter.close(info);
    }

    /**
     * Reports UnLoad when no adapter exists; otherwise it returns the adapter's own state, queried
     * once for the log and again for the result.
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
     * True only when the adapter's load state equals LoadState.Loaded; a missing adapter or any
     * other state gives false.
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
     * Skips the request when the adapter already reports Loaded, so a ready banner is not fetched
     * again; any other state is passed on to adapter.load.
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
    public void setAdListener(QMOBannerHandler handler) {
        // Stored before the adapter check, so the handler is kept even when no adapter exists and
        // no events can arrive.
        this.bannerHandler = handler;
        if (adapter == null) {
            LogUtils.i(tag, "setAdListener->该adapter未创建 info:" + adInfo.toString());
            return;
        }
        // The relay reads bannerHandler each time an event fires, so while it is null events are
        // logged and then dropped.
        adapter.setAdListener(new QMOBannerHandler() {
            @Override
            public void onBannerAdClosed(QMOAdInfo info) {
                LogUtils.i(tag, "onBannerAdClosed-> ");
                if (bannerHandler != null) {
                    bannerHandler.onBannerAdClosed(info);
                }
            }

            @Override
            public void onBannerAdLoadFailed(AdError error, QMOAdInfo info) {
                LogUtils.i(tag, "onBannerAdLoadFailed-> view:" + error.getDesc());
                if (bannerHandler != null) {
                    bannerHandler.onBannerAdLoadFailed(error, info);
                }
            }

            @Override
            public void onBannerAdLoaded(QMOAdInfo info) {
                LogUtils.i(tag, "onBannerAdLoaded-> ");
                if (bannerHandler != null) {
                    bannerHandler.onBannerAdLoaded(info);
                }
            }

            @Override
            public void onBannerAdPlayClicked(QMOAdInfo info) {
                LogUtils.i(tag, "onBannerAdPlayClicked-> ");
                if (bannerHandler != null) {
                    bannerHandler.onBannerAdPlayClicked(info);
                }
            }

            @Override
            public void onBannerAdPlayEnd(QMOAdInfo info) {
                LogUtils.i(tag, "onBannerAdPlayEnd-> ");
                if (bannerHandler != null) {
                    bannerHandler.onBannerAdPlayEnd(info);
                }
            }

            @Override
            public void onBannerAdPlayStart(QMOAdInfo info) {
                LogUtils.i(tag, "onBannerAdPlayStart-> ");
                if (bannerHandler != null) {
                    bannerHandler.onBannerAdPlayStart(info);
                }
            }

        });
    }

    /**
     * Updates the adapter first when one exists, then the field that show checks; passing null
     * makes later show calls return early.
     */
    @Override
    public void setParentViewGroup(ViewGroup viewGroup) {
        if (adapter != null) {
            adapter.setParentViewGroup(viewGroup);
        }
        this.parentGroup = viewGroup;
    }

    /**
     * Needs both an adapter and a container; if either is missing, that is logged at error level
     * and the banner is not shown.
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
