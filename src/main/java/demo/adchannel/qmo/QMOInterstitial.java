/*
 * Connects one interstitial ad placement from the DALROREX SDK to JavaScript, in the same way as
 * the full-video handler. creator fetches the SDK interstitial for the channel and code, registers
 * itself as listener and keeps the parameters, and loadAd and showAd pass through. Each SDK
 * callback sends a JSON object with a cmd string, the ad info and, on failures, the error, to a JS
 * function whose name ends with the creator's code: load results to one name, click, start, end,
 * close and play errors to another.
 */
package demo.adchannel.qmo;

import android.util.Log;

import com.dalrorex.core.api.DALROREX;
import com.dalrorex.core.api.ad.QMOInterstitialAd;
import com.dalrorex.core.api.bean.UMSAdInfoBean;
import com.dalrorex.core.api.error.AdError;
import com.dalrorex.core.api.handler.QMOInterstitialHandler;
import com.dalrorex.core.api.info.AdParamInfo;
import com.dalrorex.core.api.info.QMOAdInfo;

import demo.sys.SysMgr;
import demo.utils.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class QMOInterstitial implements QMOInterstitialHandler {
    /**
     * SDK interstitial object; all loads and shows are delegated to it, and it reports back
     * through the handler methods below.
     */
    private QMOInterstitialAd _ad;
    /**
     * Per-placement log tag, e.g. channel "c" and code "123" give "QMOInterstitial(c|123):".
     */
    private String TAG;

    /**
     * Held only for its code, which forms the suffix of every JS callback name.
     */
    private AdParamInfo _paramInfo;

    /**
     * Must be used instead of the constructor, since it is the only code that sets _ad; without it
     * loadAd would throw NullPointerException.
     */
    public static QMOInterstitial creator(AdParamInfo paramInfo){
        QMOInterstitial ad = new QMOInterstitial();
        ad.TAG = "QMOInterstitial("+paramInfo.channel+"|"+paramInfo.code+"):";

        UMSAdInfoBean infoBean = new UMSAdInfoBean();
        infoBean.setChannel(paramInfo.channel); //广告渠道
        infoBean.setCode(paramInfo.code); //广告代码位ID
        ad._paramInfo = paramInfo;
        ad._ad = DALROREX.Ad.getInterstitialAd(infoBean);
        // Registered before returning so that no event from the first load is missed.
        ad._ad.setAdListener(ad);
        return ad;
    }

    public void loadAd(AdParamInfo paramInfo) {
        // Unlike the video handlers, readiness is not logged here.
        Log.d(TAG,"loadAd");
        _ad.load(paramInfo);
    }

    public void showAd(AdParamInfo paramInfo) {
        Log.d(TAG,"showAd");
        _ad.show(paramInfo);
    }

    @Override
    public void onInterstitialAdLoaded(QMOAdInfo adInfo) {
        Log.i(TAG,"onInterstitialAdLoaded:");
        try {
            JSONObject jo = new JSONObject();
            // "success" and "fail" are the only cmd values sent to the load callback.
            jo.put("cmd","success");
            jo.put("adinfo",adInfo.toJsonObject());

            // The converted JSON text is wrapped in single quotes in the next line, making it a
            // single string argument of the JS call.
            String jsonstr = StringUtils.stringToJson(jo.toString(),true);
            // For code "123" this runs "hw_jsbridge_loadinterstitialback_123('<json>')".
            String cmd="hw_jsbridge_loadinterstitialback_"+_paramInfo.code+"('"+jsonstr+"')";
            SysMgr.getInst().runJS(cmd);

        } catch (JSONException e) {
            // On a JSONException nothing is sent to JS, so a waiting script gets no result for
            // this event.
            e.printStackTrace();
        }
    }

    @Override
    public void onInterstitialAdLoadFailed(AdError adError, QMOAdInfo adInfo) {
        Log.i(TAG,"onInterstitialAdLoadFailed:"+adError.getDesc());
        try {
            JSONObject jo = new JSONObject();
            jo.put("cmd","fail");
            jo.put("adinfo",adInfo.toJsonObject());
            // The error object is added only in the two failure callbacks.
            jo.put("error",adError.toJsonObject());

            String jsonstr = StringUtils.stringToJson(jo.toString(),true);
            String cmd="hw_jsbridge_loadinterstitialback_"+_paramInfo.code+"('"+jsonstr+"')";
            SysMgr.getInst().runJS(cmd);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onInterstitialAdPlayClicked(QMOAdInfo adInfo) {
        Log.i(TAG,"onInterstitialAdPlayClicked:");
        try {
            JSONObject jo = new JSONObject();
            jo.put("cmd","click");
            jo.put("adinfo",adInfo.toJsonObject());

            String jsonstr = StringUtils.stringToJson(jo.toString(),true);
            // Show-phase events go to this name, e.g.
            // "hw_jsbridge_showinterstitialback_123('<json>')" for code "123".
            String cmd="hw_jsbridge_showinterstitialback_"+_paramInfo.code+"('"+jsonstr+"')";
            SysMgr.getInst().runJS(cmd);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onInterstitialAdPlayStart(QMOAdInfo adInfo) {
        Log.i(TAG,"onInterstitialAdPlayStart:");
        try {
            JSONObject jo = new JSONObject();
            jo.put("cmd","start");
            jo.put("adinfo",adInfo.toJsonObject());

            String jsonstr = StringUtils.stringToJson(jo.toString(),true);
            String cmd="hw_jsbridge_showinterstitialback_"+_paramInfo.code+"('"+jsonstr+"')";
            SysMgr.getInst().runJS(cmd);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onInterstitialAdClosed(QMOAdInfo adInfo) {
        Log.i(TAG,"onInterstitialAdClosed:");
        try {
            JSONObject jo = new JSONObject();
            jo.put("cmd","close");
            jo.put("adinfo",adInfo.toJsonObject());

            String jsonstr = StringUtils.stringToJson(jo.toString(),true);
            String cmd="hw_jsbridge_showinterstitialback_"+_paramInfo.code+"('"+jsonstr+"')";
            SysMgr.getInst().runJS(cmd);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onInterstitialAdPlayEnd(QMOAdInfo adInfo) {
        Log.i(TAG,"onInterstitialAdPlayEnd:");
        try {
            JSONObject jo = new JSONObject();
            jo.put("cmd","end");
            jo.put("adinfo",adInfo.toJsonObject());

            String jsonstr = StringUtils.stringToJson(jo.toString(),true);
            String cmd="hw_jsbridge_showinterstitialback_"+_paramInfo.code+"('"+jsonstr+"')";
            SysMgr.getInst().runJS(cmd);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onInterstitialAdPlayFailed(AdError adError, QMOAdInfo adInfo) {
        Log.i(TAG,"onInterstitialAdPlayFailed:"+adError.getDesc());
        try {
            JSONObject jo = new JSONObject();
            // "error" reports a failure while showing, distinct from "fail" on the load callback.
            jo.put("cmd","error");
            jo.put("adinfo",adInfo.toJsonObject());
            jo.put("error",adError.toJsonObject());

            String jsonstr = StringUtils.stringToJson(jo.toString(),true);
            String cmd="hw_jsbridge_showinterstitialback_"+_paramInfo.code+"('"+jsonstr+"')";
            SysMgr.getInst().runJS(cmd);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
