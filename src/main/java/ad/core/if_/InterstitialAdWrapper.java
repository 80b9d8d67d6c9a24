/*
 * Adapts one interstitial ad slot, described by a UMSAdInfoBean, to the QMOInterstitialAd
 * interface. createAdapter builds a BaseAdapterInterstitialAd by reflection for the TOPON channel
 * and initialises it with the current activity and slot code; unlike the banner and express
 * wrappers, no container is involved. Each call is forwarded to the adapter, and a missing adapter
 * turns each call into a log line and a neutral result. setAdListener stores the handler and
 * registers a relay that forwards all seven interstitial events, including play failures, without
 * logging them.
 */
package ad.core.if_;

import android.app.Activity;

import app.system.SysManager;
import com.dalrorex.core.api.ad.QMOInterstitialAd;
import com.dalrorex.core.api.ad.adapterbase.BaseAdapterInterstitialAd;
import com.dalrorex.core.api.ad.enums.LoadState;
import com.dalrorex.core.api.ad.enums.PlayState;
import com.dalrorex.core.api.bean.UMSAdInfoBean;
import com.dalrorex.core.api.def.GlobalDefine;
import com.dalrorex.core.api.enums.AdPlatformType;
import com.dalrorex.core.api.error.AdError;
import com.dalrorex.core.api.handler.QMOInterstitialHandler;
import com.dalrorex.core.api.info.AdParamInfo;
import com.dalrorex.core.api.info.QMOAdInfo;
import com.dalrorex.core.api.utils.LogUtils;
import com.dalrorex.core.api.utils.ReflectionUtils;

public class InterstitialAdWrapper extends QMOInterstitialAd {
    public UMSAdInfoBean adInfo;
    public QMOInterstitialHandler interstitialHandler;
    public BaseAdapterInterstitialAd adapter;
    /**
     * Static, so one tag is shared by all instances.
     */
    public static final String TAG = GlobalDefine.TAG_FRONT + "AdapterInterstitialAd";


    public InterstitialAdWrapper(UMSAdInfoBean adInfo) {
        this.adInfo = adInfo;
        adapter = createAdapter();
    }

    /**
     * A null channel makes equals throw NullPointerException. Only a channel equal to
     * AdPlatformType.TOPON.value builds an adapter; GDT, CSJ, MOBRAIN and every other value leave
     * it null, and each later call then only logs.
     */
    public final BaseAdapterInterstitialAd createAdapter() {
        String channel = adInfo.getChannel();
        String adId = adInfo.getCode();
        Activity activity = SysManager.getInstance().activity;
        Object adapterObject = null;
        // only the TopOn platform has an interstitial adapter
        if (channel.equals(AdPlatformType.GDT.value)) {
        } else if (channel.equals(AdPlatformType.CSJ.value)) {
        } else if (channel.equals(AdPlatformType.MOBRAIN.value)) {
        } else if (channel.equals(AdPlatformType.TOPON.value)) {
            adapterObject = ReflectionUtils.newObj("com.dalrorex.adapter.topon.ads.TOPONAdapterInterstitialAd");
        }
        // A non-null object of another type would make this cast throw ClassCastException.
        BaseAdapterInterstitialAd adapter = adapterObject == null ? null : (BaseAdapterInterstitialAd) adapterObject;
        if (adapter != null) {
            // Only Init runs here, since an interstitial has no container to pass.
            adapter.Init(activity, adId);
        }
        return adapter;
    }

    @Override
    public LoadState getLoadState() {
        // UnLoad when no adapter exists; otherwise the adapter's state, which is read once for the
        // log and once for the return.
        if (adapter == null) {
            LogUtils.i(TAG, "isAdReady->该adapter未创建:" + adInfo.toString());
            return LoadState.UnLoad;
        }
        LogUtils.i(TAG, "isAdReady->adapter.getLoadState():" + adapter.getLoadState());
        return adapter.getLoadState();
    }

    @Override
    public PlayState getPlayState() {
        if (adapter == null) {
            LogUtils.i(TAG, "isAdReady->该adapter未创建:" + adInfo.toString());
            return PlayState.UnPlay;
        }
        LogUtils.i(TAG, "isAdReady->adapter.getLoadState():" + adapter.getLoadState());
        return adapter.getPlayState();
    }

    /**
     * True only for LoadState.Loaded; a missing adapter or any other state gives false.
     */
    @Override
    public boolean isAdReady() {
        if (adapter == null) {
            LogUtils.i(TAG, "isAdReady->该adapter未创建:" + adInfo.toString());
            return false;
        }
        LogUtils.i(TAG, "isAdReady->adapter.getLoadState():" + adapter.getLoadState());
        if (adapter.getLoadState().equals(LoadState.Loaded)) {
            return true;
        }
        return false;
    }

    /**
     * An adapter already in the Loaded state is not asked to load again; every other state
     * forwards the request.
     */
    @Override
    public void load(AdParamInfo info) {
        if (adapter == null) {
            LogUtils.i(TAG, "load->该adapter未创建:" + adInfo.toString());
            return;
        }
        LogUtils.i(TAG, "load->adapter.getLoadState():" + adapter.getLoadState());
        if (adapter.getLoadState().equals(LoadState.Loaded)) {
            return;
        }
        adapter.load(info);
    }

    @Override
    public void setAdListener(QMOInterstitialHandler handler) {
        // Stored before the adapter check, so it survives even when no adapter exists to raise
        // events.
        this.interstitialHandler = handler;
        if (adapter == null) {
            LogUtils.i(TAG, "setAdListener->该adapter未创建 info:" + adInfo.toString());
            return;
        }
        // Each relay method reads interstitialHandler when its event fires; with a null handler
        // the event is silently dropped.
        adapter.setAdListener(new QMOInterstitialHandler() {
            @Override
            public void onInterstitialAdClosed(QMOAdInfo info) {
                if (interstitialHandler != null) {
                    interstitialHandler.onInterstitialAdClosed(info);
                }
            }

            @Override
            public void onInterstitialAdLoadFailed(AdError error, QMOAdInfo info) {
                if (interstitialHandler != null) {
                    interstitialHandler.onInterstitialAdLoadFailed(error, info);
                }
            }

            @Override
            public void onInterstitialAdLoaded(QMOAdInfo info) {
                if (interstitialHandler != null) {
                    interstitialHandler.onInterstitialAdLoaded(info);
                }
            }

            @Override
            public void onInterstitialAdPlayClicked(QMOAdInfo info) {
                if (interstitialHandler != null) {
                    interstitialHandler.onInterstitialAdPlayClicked(info);
                }
            }

            @Override
            public void onInterstitialAdPlayEnd(QMOAdInfo info) {
                if (interstitialHandler != null) {
                    interstitialHandler.onInterstitialAdPlayEnd(info);
                }
            }

            // Play failures carry an AdError and are passed on unchanged together with the slot
            // info.
            @Override
            public void onInterstitialAdPlayFailed(AdError error, QMOAdInfo info) {
                if (interstitialHandler != null) {
                    interstitialHandler.onInterstitialAdPlayFailed(error, info);
                }
            }

            @Override
            public void onInterstitialAdPlayStart(QMOAdInfo info) {
                if (interstitialHandler != null) {
                    interstitialHandler.onInterstitialAdPlayStart(info);
                }
            }
        });
    }

    /**
     * Only the adapter is checked, since there is no container; a missing adapter is logged at
     * info level and nothing is shown.
     */
    @Override
    public void show(AdParamInfo info) {
        if (adapter == null) {
            LogUtils.i(TAG, "show->该adapter未创建 channel:" + adInfo.toString());
            return;
        }
        adapter.show(info);
    }

}
