/*
 * Connects one rewarded video ad placement from the DALROREX SDK to JavaScript. creator fetches
 * the SDK ad for the channel and code, registers this object as listener and keeps the parameters,
 * then loadAd, show and getLoadInfo delegate to the SDK ad. Each SDK callback builds a JSON object
 * with a cmd string, the ad info and, on failures, the error, and runs a JS function through
 * SysMgr whose name ends with the creator's code. Load outcomes go to the load function, and
 * start, end, click, close, reward and play errors go to the show function.
 */
package demo.adchannel.qmo;

import android.util.Log;

import com.dalrorex.core.api.DALROREX;
import com.dalrorex.core.api.ad.QMORewardVideoAd;
import com.dalrorex.core.api.bean.UMSAdInfoBean;
import com.dalrorex.core.api.error.AdError;
import com.dalrorex.core.api.handler.QMORewardVideoHandler;
import com.dalrorex.core.api.info.AdParamInfo;
import com.dalrorex.core.api.info.QMOAdInfo;
import com.dalrorex.core.api.info.QMOLoadInfo;

import demo.sys.SysMgr;
import demo.utils.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class QMORewardVideo implements QMORewardVideoHandler {
    /**
     * SDK rewarded video object; it performs load, show and load-info queries and calls back into
     * this handler.
     */
    private QMORewardVideoAd _ad;
    /**
     * Per-placement log tag, e.g. channel "c" and code "123" give "QMORewardVideo(c|123):".
     */
    private String TAG;

    /**
     * Kept from creator; its code is the suffix of every JS callback name, independent of the
     * paramInfo passed to load or show.
     */
    private AdParamInfo _paramInfo;

    /**
     * The only place the fields are filled; an instance from the plain constructor has a null _ad,
     * so every delegating method would throw NullPointerException.
     */
    public static QMORewardVideo creator(AdParamInfo paramInfo){
        QMORewardVideo ad = new QMORewardVideo();
        ad.TAG = "QMORewardVideo("+paramInfo.channel+"|"+paramInfo.code+"):";

        UMSAdInfoBean infoBean = new UMSAdInfoBean();
        infoBean.setChannel(paramInfo.channel); //广告渠道
        infoBean.setCode(paramInfo.code); //广告代码位ID
        ad._paramInfo = paramInfo;
        ad._ad = DALROREX.Ad.getRewardVideoAd(infoBean);
        // Set before returning so callbacks from the first load reach this instance.
        ad._ad.setAdListener(ad);
        return ad;
    }

    public void loadAd(AdParamInfo paramInfo) {
        // The ready state is logged for diagnosis only; load runs in either case.
        Log.d(TAG,"loadAd,_ad.isAdReady():"+_ad.isAdReady());
        _ad.load(paramInfo);
    }

    /**
     * This method is named show, unlike showAd in the other two handlers, so callers must use this
     * name for rewarded video.
     */
    public void show(AdParamInfo paramInfo) {
        Log.d(TAG,"showAd");
        _ad.show(paramInfo);
    }

    /**
     * Returns whatever the SDK reports about the loaded ad, without any check of readiness here.
     */
    public QMOLoadInfo getLoadInfo(){
        Log.d(TAG,"getLoadInfo");
        return _ad.getLoadedAdInfo();
    };

    @Override
    public void onRewardedVideoAdLoaded(QMOAdInfo adInfo) {
        Log.i(TAG,"onRewardedVideoAdLoaded");
        try {
            JSONObject jo = new JSONObject();
            jo.put("cmd","success");
            jo.put("adinfo",adInfo.toJsonObject());

            // The converted text goes between single quotes in the next line, so JS receives it as
            // one string argument.
            String jsonstr = StringUtils.stringToJson(jo.toString(),true);
            // For code "123" this runs "hw_jsbridge_loadrewardvideoback_123('<json>')"; the
            // full-video handler calls a function of this same name for its loads.
            String cmd="hw_jsbridge_loadrewardvideoback_"+_paramInfo.code+"('"+jsonstr+"')";
            SysMgr.getInst().runJS(cmd);

        } catch (JSONException e) {
            // Only the stack trace is printed, so JS gets no call for this event; a null adInfo
            // raises NullPointerException, which is not caught here.
            e.printStackTrace();
        }
    }

    @Override
    public void onRewardedVideoAdLoadFailed(AdError adError, QMOAdInfo adInfo) {
        Log.i(TAG,"onRewardedVideoAdFailed:"+adError.getDesc());
        try {
            JSONObject jo = new JSONObject();
            jo.put("cmd","fail");
            jo.put("adinfo",adInfo.toJsonObject());
            // Failures add the error object, and cmd "fail" separates them from "success".
            jo.put("error",adError.toJsonObject());

            String jsonstr = StringUtils.stringToJson(jo.toString(),true);
            String cmd="hw_jsbridge_loadrewardvideoback_"+_paramInfo.code+"('"+jsonstr+"')";
            SysMgr.getInst().runJS(cmd);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRewardedVideoAdPlayStart(QMOAdInfo adInfo) {
        Log.i(TAG,"onRewardedVideoAdPlayStart");
        try {
            JSONObject jo = new JSONObject();
            jo.put("cmd","start");
            jo.put("adinfo",adInfo.toJsonObject());

            String jsonstr = StringUtils.stringToJson(jo.toString(),true);
            // Show-phase events go to this name, e.g.
            // "hw_jsbridge_showrewardvideoback_123('<json>')", and differ only in cmd.
            String cmd="hw_jsbridge_showrewardvideoback_"+_paramInfo.code+"('"+jsonstr+"')";
            SysMgr.getInst().runJS(cmd);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRewardedVideoAdPlayEnd(QMOAdInfo adInfo) {
        Log.i(TAG,"onRewardedVideoAdPlayEnd");
        try {
            JSONObject jo = new JSONObject();
            jo.put("cmd","end");
            jo.put("adinfo",adInfo.toJsonObject());

            String jsonstr = StringUtils.stringToJson(jo.toString(),true);
            String cmd="hw_jsbridge_showrewardvideoback_"+_paramInfo.code+"('"+jsonstr+"')";
            SysMgr.getInst().runJS(cmd);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRewardedVideoAdPlayFailed(AdError adError, QMOAdInfo adInfo) {
        Log.i(TAG,"onRewardedVideoAdPlayFailed");
        try {
            JSONObject jo = new JSONObject();
            // "error" marks a failure during play, whereas a load failure uses "fail" on the load
            // function.
            jo.put("cmd","error");
            jo.put("adinfo",adInfo.toJsonObject());
            jo.put("error",adError.toJsonObject());

            String jsonstr = StringUtils.stringToJson(jo.toString(),true);
            String cmd="hw_jsbridge_showrewardvideoback_"+_paramInfo.code+"('"+jsonstr+"')";
            SysMgr.getInst().runJS(cmd);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRewardedVideoAdClosed(QMOAdInfo adInfo) {
        Log.i(TAG,"onRewardedVideoAdClosed");
        try {
            JSONObject jo = new JSONObject();
            jo.put("cmd","close");
            jo.put("adinfo",adInfo.toJsonObject());

            String jsonstr = StringUtils.stringToJson(jo.toString(),true);
            String cmd="hw_jsbridge_showrewardvideoback_"+_paramInfo.code+"('"+jsonstr+"')";
            SysMgr.getInst().runJS(cmd);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRewardedVideoAdPlayClicked(QMOAdInfo adInfo) {
        Log.i(TAG,"onRewardedVideoAdPlayClicked");
        try {
            JSONObject jo = new JSONObject();
            jo.put("cmd","click");
            jo.put("adinfo",adInfo.toJsonObject());

            String jsonstr = StringUtils.stringToJson(jo.toString(),true);
            String cmd="hw_jsbridge_showrewardvideoback_"+_paramInfo.code+"('"+jsonstr+"')";
            SysMgr.getInst().runJS(cmd);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The reward is reported as its own event with cmd "reward" on the show function, apart from
     * "end" and "close", so JS reacts to this one message when granting a reward.
     */
    @Override
    public void onReward(QMOAdInfo adInfo) {
        Log.i(TAG,"onReward");
        try {
            JSONObject jo = new JSONObject();
            jo.put("cmd","reward");
            jo.put("adinfo",adInfo.toJsonObject());

            String jsonstr = StringUtils.stringToJson(jo.toString(),true);
            String cmd="hw_jsbridge_showrewardvideoback_"+_paramInfo.code+"('"+jsonstr+"')";
            SysMgr.getInst().runJS(cmd);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
