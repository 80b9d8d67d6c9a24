/*
 * Shows a splash ad from one entry, taken from the request's channel and code when both are
 * non-empty and otherwise from the single splash entry in the remote config. showByInfoList
 * resolves the entry to a shared wrapper through AdManager, points the wrapper's events at a
 * SplashHandlerForwarder and the adapter's events at a SplashAdapterListener, then asks the
 * wrapper to show. Preloading is not offered, and the state queries check the current wrapper
 * first and otherwise the first stored entry.
 */
package ad.express;

import ad.core.AdManager;
import ad.core.if_.SplashAdWrapper;
import ad.core.if_.SplashAdapterListener;

import android.view.ViewGroup;

import com.dalrorex.core.api.DALROREX;
import com.dalrorex.core.api.ad.QMOSplashAd;
import com.dalrorex.core.api.ad.enums.LoadState;
import com.dalrorex.core.api.ad.enums.PlayState;
import com.dalrorex.core.api.bean.UMSAdInfoBean;
import com.dalrorex.core.api.bean.UMSConfigBean;
import com.dalrorex.core.api.def.GlobalDefine;
import com.dalrorex.core.api.handler.QMOSplashHandler;
import com.dalrorex.core.api.handler.UMSConfigLoadHandler;
import com.dalrorex.core.api.info.AdParamInfo;
import com.dalrorex.core.api.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class SplashAdRouter extends QMOSplashAd {
    public static final String LOG_TAG = GlobalDefine.TAG_FRONT + "SplashAdRule";

    public List<UMSAdInfoBean> adInfoList;
    public int index = 0;

    public AdParamInfo paramInfo;
    public SplashAdWrapper currentAdapter;
    public QMOSplashHandler listener;

    public SplashAdRouter( ) {
        // Called only for its effect on AdManager; the returned container is not kept.
        AdManager.getInstance().getSplashContainer();
    }

    @Override
    public void setParentViewGroup( ViewGroup viewGroup ) {
    }

    @Override
    public LoadState getLoadState() {
        // Nothing in the splash event path clears currentAdapter, so after a splash has played
        // this keeps reporting that wrapper's state.
        if ( currentAdapter != null ) {
            return currentAdapter.getLoadState();
        }
        if ( adInfoList == null ) {
            return LoadState.UnLoad;
        }
        UMSAdInfoBean info = adInfoList.get(0);
        if ( info == null ) {
            LogUtils.i(LOG_TAG, "isAdReady->info不存在:");
            return LoadState.UnLoad;
        }

        SplashAdWrapper ad = (SplashAdWrapper) AdManager.getInstance().getSplashAd( info );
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
            LogUtils.i(currentAdapter.tag, "isAdReady->该adapter未创建:" + currentAdapter.adInfo.toString());
            result = PlayState.UnPlay;
        } else {
            LogUtils.i(currentAdapter.tag, "isAdReady->adapter.getLoadState():" + currentAdapter.adapter.getLoadState());
            result = currentAdapter.adapter.getPlayState( );
        }
        return result;
    }

    @Override
    public boolean isAdReady() {
        // Returns false until a show has stored an entry; after that the first entry's adapter
        // must report exactly Loaded.
        if ( adInfoList == null ) {
            return false;
        }

        UMSAdInfoBean info = adInfoList.get(0);
        if ( info == null ) {
            LogUtils.i(LOG_TAG, "isAdReady->info不存在:");
            return false;
        }

        SplashAdWrapper ad = (SplashAdWrapper) AdManager.getInstance().getSplashAd( info );
        boolean result = false;
        if ( ad.adapter == null ) {
            LogUtils.i(ad.tag, "isAdReady->该adapter未创建:" + ad.adInfo.toString());
            result = false;
        } else {
            LogUtils.i(ad.tag, "isAdReady->adapter.getLoadState():" + ad.adapter.getLoadState());
            result = ad.adapter.getLoadState().equals( LoadState.Loaded );
        }
         return result;
    }

    @Override
    public void load(AdParamInfo paramInfo) {
        LogUtils.i(LOG_TAG, "load:" + paramInfo.toJsonString());
        // Logs only; no wrapper is touched, so load changes neither the reported load state nor
        // readiness.
        LogUtils.i(LOG_TAG, "不提供开屏的预加载方法" );
    }

    @Override
    public void setAdListener(QMOSplashHandler listener) {
        this.listener = listener;
    }

    @Override
    public void show( final AdParamInfo paramInfo ) {
        LogUtils.i(LOG_TAG, "show:" + paramInfo.toJsonString());

        // Kept in a field because showByInfoList receives only the list and reads this.paramInfo
        // when it calls show on the wrapper.
        this.paramInfo = paramInfo;
        // Both fields must be non-null and non-empty to bypass the config; a request with only a
        // channel falls back to the configured splash entry.
        if ( (paramInfo.channel != null && paramInfo.code != null)
                && (!"".equals(paramInfo.channel) && !"".equals(this.paramInfo.code) )
        ) {
            List<UMSAdInfoBean> list = new ArrayList<UMSAdInfoBean>();

            UMSAdInfoBean info = new UMSAdInfoBean();
            info.setChannel(paramInfo.channel);
            info.setCode(paramInfo.code);
            list.add( info );
            this.showByInfoList( list );
            return;
        } else {
            // Asynchronous. If the config has no splash entry, nothing is shown and no listener
            // callback comes from here.
            DALROREX.UMSConfig.getConfig(new UMSConfigLoadHandler() {
                @Override
                public void onSuccess(UMSConfigBean config) {
                    UMSAdInfoBean splashAd = config.getSplashAds();
                    if (splashAd != null) {
                        List<UMSAdInfoBean> list = new ArrayList<UMSAdInfoBean>();
                        list.add(splashAd);
                        showByInfoList(list);
                    }
                }
            });
        }

    }

    /**
     * Both callers pass a one-element list, so one entry is shown per call and index ends at 1;
     * nothing in this class moves on to a later entry.
     */
    public final void showByInfoList( List<UMSAdInfoBean> infoList ) {
        if (infoList == null || infoList.size() < 1) {
            LogUtils.e(LOG_TAG, "showByInfoList->播放失败,配置参数错误");
            return;
        }
        this.adInfoList = infoList;
        index = 0;

        if ( index < adInfoList.size() ) {
            UMSAdInfoBean info = adInfoList.get( index );

            currentAdapter = (SplashAdWrapper) AdManager.getInstance().getSplashAd( info );
            // The wrapper's listener is replaced on every show, so its events reach this router;
            // the adapter listener is set only when the adapter exists.
            currentAdapter.adListener = new SplashHandlerForwarder(this);
            if (currentAdapter.adapter == null) {
                LogUtils.i(currentAdapter.tag, "setAdListener->该adapter未创建 info:" + currentAdapter.adInfo.toString());
            } else {
                currentAdapter.adapter.setAdListener(new SplashAdapterListener(currentAdapter));
            }

            // A missing adapter is not reported as a failure here; show is still called on the
            // wrapper.
            currentAdapter.show(paramInfo);

            index++;

        } else {
            LogUtils.i(LOG_TAG, "showByInfoList->瀑布流播放完毕");
            currentAdapter = null;
        }
    }

}
