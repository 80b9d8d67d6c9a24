/*
 * Plays interstitial ads as a waterfall over entries from the remote ad config, each entry
 * resolved to a shared wrapper through AdManager. load and show both wait for the config
 * asynchronously. show stores the chosen entries in adInfoList, resets index and calls showNextAd,
 * which advances index once per attempted entry. currentAdapter holds the wrapper most recently
 * shown and is cleared when the list runs out. The state queries read currentAdapter first and
 * otherwise fall back to the first stored entry.
 */
package ad.express;

import ad.core.AdManager;
import ad.core.if_.InterstitialAdWrapper;

import com.dalrorex.core.api.DALROREX;
import com.dalrorex.core.api.ad.QMOInterstitialAd;
import com.dalrorex.core.api.ad.enums.LoadState;
import com.dalrorex.core.api.ad.enums.PlayState;
import com.dalrorex.core.api.bean.UMSAdInfoBean;
import com.dalrorex.core.api.bean.UMSConfigBean;
import com.dalrorex.core.api.def.GlobalDefine;
import com.dalrorex.core.api.error.AdError;
import com.dalrorex.core.api.handler.QMOInterstitialHandler;
import com.dalrorex.core.api.handler.UMSConfigLoadHandler;
import com.dalrorex.core.api.info.AdParamInfo;
import com.dalrorex.core.api.info.QMOAdInfo;
import com.dalrorex.core.api.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class InterstitialAdRouter extends QMOInterstitialAd {
    public static final String LOG_TAG = GlobalDefine.TAG_FRONT + "InterstitialAdRule";

    /**
     * Set only by showAdsFrom, which rejects empty lists, so get(0) in the queries never hits an
     * empty list; it stays null until the first show finds config entries.
     */
    public List<UMSAdInfoBean> adInfoList;
    public int index = 0;

    public InterstitialAdWrapper currentAdapter;
    public QMOInterstitialHandler listener;

    @Override
    public LoadState getLoadState() {
        if ( currentAdapter != null ) {
            return currentAdapter.getLoadState();
        }
        // With no show yet and no current wrapper, the router reports UnLoad even if an earlier
        // load call has finished.
        if ( adInfoList == null ) {
            return LoadState.UnLoad;
        }
        UMSAdInfoBean info = adInfoList.get(0);
        if ( info == null ) {
            LogUtils.i(LOG_TAG, "isAdReady->info不存在:");
            return LoadState.UnLoad;
        }

        InterstitialAdWrapper ad = (InterstitialAdWrapper) AdManager.getInstance().getInterstitialAd( info );
        return ad.getLoadState();
    }

    @Override
    public PlayState getPlayState( ) {
        if ( currentAdapter == null ) {
            LogUtils.i(LOG_TAG, "getPlayState->当前无选中Adapter:");
            return PlayState.UnPlay;
        }
        PlayState result = PlayState.UnPlay;

        if ( currentAdapter.adapter == null ) {
            LogUtils.i(InterstitialAdWrapper.TAG, "isAdReady->该adapter未创建:" + currentAdapter.adInfo.toString());
            result = PlayState.UnPlay;
        } else {
            LogUtils.i(InterstitialAdWrapper.TAG, "isAdReady->adapter.getLoadState():" + currentAdapter.adapter.getLoadState());
            result = currentAdapter.adapter.getPlayState( );
        }
        return result;
    }

    @Override
    public boolean isAdReady() {
        // Readiness depends on adInfoList, which only show sets, so this returns false before the
        // first show regardless of any earlier load.
        if ( adInfoList == null ) {
            return false;
        }

        UMSAdInfoBean info = adInfoList.get(0);
        if ( info == null ) {
            LogUtils.i(LOG_TAG, "isAdReady->info不存在:");
            return false;
        }

        InterstitialAdWrapper ad = (InterstitialAdWrapper) AdManager.getInstance().getInterstitialAd( info );
        boolean result = false;
        if ( ad.adapter == null ) {
            LogUtils.i(InterstitialAdWrapper.TAG, "isAdReady->该adapter未创建:" + ad.adInfo.toString());
            result = false;
        } else {
            LogUtils.i(InterstitialAdWrapper.TAG, "isAdReady->adapter.getLoadState():" + ad.adapter.getLoadState());
            // Ready means the first entry's adapter reports exactly Loaded; any other state, or a
            // missing adapter, gives false.
            result = ad.adapter.getLoadState().equals( LoadState.Loaded );
        }
        return result;
    }

    @Override
    public void load(final AdParamInfo paramInfo) {
        LogUtils.i(LOG_TAG, "load:" + paramInfo.toJsonString());
        DALROREX.UMSConfig.getConfig(new UMSConfigLoadHandler() {
            @Override
            public void onSuccess(UMSConfigBean config) {
                // A requested entry found in the configured interstitial list is loaded directly;
                // otherwise the first configured entry is loaded in its place, and with a null or
                // empty list nothing is loaded and no callback is made.
                UMSAdInfoBean adInfo = UMSAdInfoBean.create(paramInfo.channel, paramInfo.code);
                List<UMSAdInfoBean> list = config.getInterstitialAds();
                if ( AdManager.getInstance().containsAd(list, adInfo) ) {
                    // load never changes the currentAdapter field, so getPlayState stays UnPlay
                    // until show.
                    InterstitialAdWrapper adWrapper = (InterstitialAdWrapper) AdManager.getInstance().getInterstitialAd(adInfo);

                    adWrapper.setAdListener( new InterstitialListenerProxy(InterstitialAdRouter.this));
                    adWrapper.load( paramInfo );
                } else {
                    if (list != null && list.size() > 0) {
                        UMSAdInfoBean info = list.get(0);

                        InterstitialAdWrapper adWrapper = (InterstitialAdWrapper) AdManager.getInstance().getInterstitialAd(info);

                        adWrapper.setAdListener(new InterstitialListenerProxy(InterstitialAdRouter.this));
                        adWrapper.load(paramInfo);
                    }
                }
            }
        });
    }

    @Override
    public void setAdListener(QMOInterstitialHandler listener) {
        this.listener = listener;
    }

    @Override
    public void show(final AdParamInfo paramInfo ) {
        LogUtils.i(LOG_TAG, "show:" + paramInfo.toJsonString());

        DALROREX.UMSConfig.getConfig(new UMSConfigLoadHandler() {
            @Override
            public void onSuccess(UMSConfigBean config) {
                UMSAdInfoBean adInfo = UMSAdInfoBean.create(paramInfo.channel, paramInfo.code);
                List<UMSAdInfoBean> interList = config.getInterstitialAds();
                if ( AdManager.getInstance().containsAd(interList, adInfo) ) {
                    // A requested entry that is configured is played alone, with no fallback to
                    // other configured entries; an unrecognized request plays the whole configured
                    // list in order.
                    List<UMSAdInfoBean> tmpList = new ArrayList<UMSAdInfoBean>();
                    tmpList.add( adInfo );
                    showAdsFrom(InterstitialAdRouter.this, tmpList, paramInfo);
                } else {
                    if (interList != null && interList.size() > 0) {
                        showAdsFrom(InterstitialAdRouter.this, interList, paramInfo);
                    }
                }
            }
        });
    }

    /**
     * Replaces any previous list and restarts at index 0, so a new show abandons a waterfall
     * already in progress; an empty list is rejected before any state changes.
     */
    public static void showAdsFrom( InterstitialAdRouter router, List<UMSAdInfoBean> infoList, AdParamInfo paramInfo ) {
        if (infoList.size() < 1) {
            LogUtils.e(LOG_TAG, "showByInfoList->播放失败,配置参数错误");
            return;
        }
        router.adInfoList = infoList;
        router.index = 0;
        router.showNextAd(paramInfo);
    }

    /**
     * Returns false, with currentAdapter cleared, once every entry has been tried, and true
     * whenever an entry was attempted, even if its adapter was missing. Example with two entries:
     * the first call shows entry 0 and leaves index 1, the second shows entry 1 and leaves index
     * 2, the third returns false.
     */
    public final boolean showNextAd( final AdParamInfo paramInfo ) {
        if ( index >= adInfoList.size() ) {
            LogUtils.i(LOG_TAG, "showByInfoList->瀑布流播放完毕");
            currentAdapter = null;
            return false;
        }

        UMSAdInfoBean info = adInfoList.get(index);

        currentAdapter = (InterstitialAdWrapper) AdManager.getInstance().getInterstitialAd(info);
        // A fresh forwarder carrying this call's paramInfo is installed on each attempt, so events
        // from the shown wrapper are tied to this router and this request.
        currentAdapter.setAdListener( new InterstitialAdForwarder(this, paramInfo) );
        // A missing adapter skips show, consumes the entry and fails over as a play failure does.
        if(currentAdapter.adapter == null) {
            LogUtils.i(InterstitialAdWrapper.TAG, "show->该adapter未创建 channel:" + currentAdapter.adInfo.toString());
        } else {
            currentAdapter.adapter.show(paramInfo);
        }

        // Advanced before the failure report below, so a showNextAd call made from that failure
        // callback moves on to the next entry instead of retrying this one.
        index++;
        if (currentAdapter.adapter == null) {
            currentAdapter.interstitialHandler.onInterstitialAdPlayFailed(new AdError("-1", "adapter not created", currentAdapter.adInfo.toString(), ""), new QMOAdInfo());
        }
        return true;
    }

}
