/*
 * Hands out one ad object per ad kind and per channel/code pair, and caches it in that kind's map
 * so that later requests for the same pair return the same instance. Each getter builds a key of
 * the form "channel_code", returns the cached entry if one exists, and otherwise checks whether
 * the remote config lists the requested ad. If the config lists it, the getter wraps that single
 * ad; if not, it creates a router object (BannerAdRule for banners). The banner, splash and
 * express containers kept here are read by other classes such as BannerAdRule.
 */
package ad.core;

import ad.core.if_.BannerAdWrapper;
import ad.core.if_.ExpressAdWrapper;
import ad.core.if_.FullVideoAdWrapper;
import ad.core.if_.InterstitialAdWrapper;
import ad.core.if_.RewardVideoAdWrapper;
import ad.core.if_.SplashAdWrapper;

import ad.express.BannerAdRule;
import ad.express.ExpressAdRouter;
import ad.express.FullVideoAdRouter;
import ad.express.InterstitialAdRouter;
import ad.express.RewardVideoAdRouter;
import ad.express.SplashAdRouter;

import android.view.ViewGroup;

import com.dalrorex.core.api.DALROREX;
import com.dalrorex.core.api.ad.QMOBannerAd;
import com.dalrorex.core.api.ad.QMOExpressAd;
import com.dalrorex.core.api.ad.QMOFullVideoAd;
import com.dalrorex.core.api.ad.QMOInterstitialAd;
import com.dalrorex.core.api.ad.QMORewardVideoAd;
import com.dalrorex.core.api.ad.QMOSplashAd;
import com.dalrorex.core.api.bean.UMSAdInfoBean;
import com.dalrorex.core.api.def.GlobalDefine;
import com.dalrorex.core.api.utils.LogUtils;

import java.util.HashMap;
import java.util.List;

public class AdManager {
    public static String tag= GlobalDefine.TAG_FRONT+"AdMgr";
    /**
     * Created on the first call to getInstance; every later call returns the same object.
     */
    public static   AdManager  instance;

    /**
     * Keyed by the "channel_code" string that the getters build; an entry is added the first time
     * its key is requested and is never replaced here.
     */
    public HashMap<String,QMOBannerAd> bannerAds;
    public HashMap<String,QMOSplashAd> splashAds;
    public HashMap<String,QMORewardVideoAd> rewardVideoAds;
    public HashMap<String,QMOExpressAd> expressAds;
    public HashMap<String,QMOInterstitialAd> interstitialAds;
    public HashMap<String,QMOFullVideoAd> fullVideoAds;

    /**
     * Read through the getters; BannerAdRule takes its default parent from bannerContainer and
     * clears it on close.
     */
    public ViewGroup bannerContainer;
    public ViewGroup splashContainer;
    public ViewGroup expressContainer;

    /**
     * Lazily creates the shared instance, so callers must always go through this method rather
     * than reading instance directly.
     */
    public static AdManager getInstance(){
        if (instance==null){
            instance=new AdManager();
        }
        return instance;
    }


    public ViewGroup getBannerContainer() {
        return bannerContainer;
    }

    public ViewGroup getSplashContainer(){
        return splashContainer;
    }

    public ViewGroup getExpressContainer(){
        return expressContainer;
    }

    public QMORewardVideoAd getRewardVideoAd(UMSAdInfoBean info){
        // A null channel or code becomes "default": channel "A" with a null code gives
        // "A_default". A real channel named "default" therefore maps to the same key as a null
        // one.
        String uid=  (info.getChannel()!=null?info.getChannel():"default") + "_" +(info.getCode()!=null?info.getCode():"default");
        QMORewardVideoAd ad =  rewardVideoAds.get(uid);
        if (ad == null) {
            // A request whose code or channel is null never matches a config entry with non-null
            // values, so it gets a router.
            if (containsAd(DALROREX.UMSConfig.getConfig().getRewardAds(), info)) {
                ad = new RewardVideoAdWrapper(info);
            } else {
                ad = new RewardVideoAdRouter();
            }
            // Both branches are cached, so the choice between wrapper and router is fixed for this
            // key even if the config changes later.
            rewardVideoAds.put(uid, ad);
        }
        return ad;
    }


    public QMOSplashAd getSplashAd(UMSAdInfoBean info){
        String uid=  (info.getChannel()!=null?info.getChannel():"default") + "_" +(info.getCode()!=null?info.getCode():"default");
        QMOSplashAd ad =  splashAds.get(uid);
        if (ad == null) {
            // Splash config holds a single entry rather than a list; if it is null, every splash
            // request gets a router.
            UMSAdInfoBean splash = DALROREX.UMSConfig.getConfig().getSplashAds();
            if (splash != null && isSameAd(splash, info)) {
                ad = new SplashAdWrapper(info);
            } else {
                ad = new SplashAdRouter();
            }
            splashAds.put(uid, ad);
        }
        return ad;
    }

    /**
     * Linear scan that returns true on the first entry matching by code and channel; a null or
     * empty list gives false.
     */
    public boolean containsAd(List<UMSAdInfoBean> ads,UMSAdInfoBean adData){
        if(ads==null) return false;
        for (int i = 0; i < ads.size(); i++) {
            UMSAdInfoBean ad=ads.get(i);
            if (isSameAd(ad,adData)){
                return true;
            }

        }
        return false;

    }


    public QMOExpressAd getExpressAd(UMSAdInfoBean info){
        String uid=  (info.getChannel()!=null?info.getChannel():"default") + "_" +(info.getCode()!=null?info.getCode():"default");
        QMOExpressAd ad =  expressAds.get(uid);
        if (ad == null) {
            if (containsAd(DALROREX.UMSConfig.getConfig().getExpressAds(), info)) {
                ad = new ExpressAdWrapper(info);
            } else {
                ad = new ExpressAdRouter();
            }
            expressAds.put(uid, ad);
        }
        return ad;
    }

    public QMOInterstitialAd getInterstitialAd(UMSAdInfoBean info){
        String uid=  (info.getChannel()!=null?info.getChannel():"default") + "_" +(info.getCode()!=null?info.getCode():"default");
        // Logs the computed key so you can trace which cache entry an interstitial request uses.
        LogUtils.i(tag,uid);
        QMOInterstitialAd ad =  interstitialAds.get(uid);
        if (ad == null) {
            if (containsAd(DALROREX.UMSConfig.getConfig().getInterstitialAds(), info)) {
                ad = new InterstitialAdWrapper(info);
            } else {
                ad = new InterstitialAdRouter();
            }
            interstitialAds.put(uid, ad);
        }
        return ad;
    }


    /**
     * Calls equals on infoA's fields, so infoA must have a non-null code and channel or this
     * throws NullPointerException. Null fields in infoB simply give false.
     */
    public boolean  isSameAd(UMSAdInfoBean infoA,UMSAdInfoBean infoB){
        return infoA.getCode().equals(infoB.getCode()) && infoA.getChannel().equals(infoB.getChannel());
    }
    public QMOFullVideoAd getFullVideoAd(UMSAdInfoBean info){
        String uid=  (info.getChannel()!=null?info.getChannel():"default") + "_" +(info.getCode()!=null?info.getCode():"default");
        QMOFullVideoAd ad =  fullVideoAds.get(uid);
        if (ad == null) {
            if (containsAd(DALROREX.UMSConfig.getConfig().getFullAds(), info)) {
                ad = new FullVideoAdWrapper(info);
            } else {
                ad = new FullVideoAdRouter();
            }
            fullVideoAds.put(uid, ad);
        }
        return ad;
    }

    public QMOBannerAd getBannerAd(UMSAdInfoBean info){
      String uid=  (info.getChannel()!=null?info.getChannel():"default") + "_" +(info.getCode()!=null?info.getCode():"default");
        QMOBannerAd ad =  bannerAds.get(uid);
        if (ad == null) {
            if (containsAd(DALROREX.UMSConfig.getConfig().getBannerAds(), info)) {
                ad = new BannerAdWrapper(info);
            } else {
                // Banners not listed in the config fall back to BannerAdRule, which picks from the
                // config banner list itself.
                ad = new BannerAdRule();
            }
            bannerAds.put(uid, ad);
        }
        return ad;
    }
}
