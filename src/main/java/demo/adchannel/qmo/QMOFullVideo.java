/*
 * Connects one full-screen video ad placement from the DALROREX SDK to JavaScript. creator builds
 * the SDK ad from the channel and code, registers this object as its listener and keeps the
 * parameters, and loadAd and showAd then pass straight through to the SDK. Each callback packs a
 * cmd string and the ad info (plus the error on failures) into a JSON object, then runs a JS
 * function through SysMgr whose name ends with the creator's code. Load outcomes go to one JS
 * function, and start, click, end, skip, close and play errors go to another.
 */
package demo.adchannel.qmo;

import android.util.Log;

import com.dalrorex.core.api.DALROREX;
import com.dalrorex.core.api.ad.QMOFullVideoAd;
import com.dalrorex.core.api.bean.UMSAdInfoBean;
import com.dalrorex.core.api.error.AdError;
import com.dalrorex.core.api.handler.QMOFullVideoHandler;
import com.dalrorex.core.api.info.AdParamInfo;
import com.dalrorex.core.api.info.QMOAdInfo;

import demo.sys.SysMgr;
import demo.utils.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class QMOFullVideo implements QMOFullVideoHandler {
    /**
     * The SDK ad object made in creator; every load and show goes through it, and it delivers
     * events back to this instance.
     */
    private QMOFullVideoAd _ad;
    /**
     * Set per instance in creator so log lines from different placements can be told apart, e.g.
     * channel "c" and code "123" give "QMOFullVideo(c|123):".
     */
    private String TAG;

    /**
     * Parameters given to creator; only their code is read later, to name the JS callback,
     * whatever paramInfo is passed to loadAd or showAd.
     */
    private AdParamInfo _paramInfo;

    /**
     * The only place the fields are set: an instance made with new QMOFullVideo() keeps _ad null,
     * so loadAd or showAd on it would throw NullPointerException.
     */
    public static QMOFullVideo creator(AdParamInfo paramInfo){
        QMOFullVideo ad = new QMOFullVideo();
        ad.TAG = "QMOFullVideo("+paramInfo.channel+"|"+paramInfo.code+"):";

        UMSAdInfoBean infoBean = new UMSAdInfoBean();
        infoBean.setChannel(paramInfo.channel); //广告渠道
        infoBean.setCode(paramInfo.code); //广告代码位ID
        ad._paramInfo = paramInfo;
        ad._ad = DALROREX.Ad.getFullVideoAd(infoBean);
        // The listener is set before the object is returned, so callbacks from the very first load
        // already reach this instance.
        ad._ad.setAdListener(ad);
        return ad;
    }

    public void loadAd(AdParamInfo paramInfo) {
        // Readiness is only logged; load is requested whether or not an ad is already ready.
        Log.d(TAG,"loadAd,_ad.isAdReady():"+_ad.isAdReady());
        _ad.load(paramInfo);
    }

    public void showAd(AdParamInfo paramInfo) {
        Log.d(TAG,"showAd");
        _ad.show(paramInfo);
    }

    @Override
    public void onFullVideoAdLoaded(QMOAdInfo adInfo) {
        Log.i(TAG,"onFullVideoAdLoaded:");
        try {
            JSONObject jo = new JSONObject();
            jo.put("cmd","success");
            jo.put("adinfo",adInfo.toJsonObject());

            // The StringUtils result is placed between single quotes below, so the JS side
            // receives it as one string argument rather than an object literal.
            String jsonstr = StringUtils.stringToJson(jo.toString(),true);
            // With code "123" this builds "hw_jsbridge_loadrewardvideoback_123('<json>')", so each
            // placement needs a matching JS function of that exact name.
            String cmd="hw_jsbridge_loadrewardvideoback_"+_paramInfo.code+"('"+jsonstr+"')";
            SysMgr.getInst().runJS(cmd);

        } catch (JSONException e) {
            // Only the stack trace is printed, so no JS call is made for this event; a null adInfo
            // throws NullPointerException, which this catch does not stop.
            e.printStackTrace();
        }
    }

    @Override
    public void onFullVideoAdLoadFailed(AdError adError, QMOAdInfo adInfo) {
        Log.i(TAG,"onFullVideoAdLoadFailed:"+adError.getDesc());
        try {
            JSONObject jo = new JSONObject();
            jo.put("cmd","fail");
            jo.put("adinfo",adInfo.toJsonObject());
            // Failure payloads carry the error object as well, so JS tells them apart from success
            // by cmd "fail".
            jo.put("error",adError.toJsonObject());

            String jsonstr = StringUtils.stringToJson(jo.toString(),true);
            String cmd="hw_jsbridge_loadrewardvideoback_"+_paramInfo.code+"('"+jsonstr+"')";
            SysMgr.getInst().runJS(cmd);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFullVideoAdPlayClicked(QMOAdInfo adInfo) {
        Log.i(TAG,"onFullVideoAdPlayClicked:");
        try {
            JSONObject jo = new JSONObject();
            jo.put("cmd","click");
            jo.put("adinfo",adInfo.toJsonObject());

            String jsonstr = StringUtils.stringToJson(jo.toString(),true);
            // Play-phase events (click, start, end, skip, close, error) use this second function
            // name and differ only in their cmd value.
            String cmd="hw_jsbridge_showfullscreenvideoback_"+_paramInfo.code+"('"+jsonstr+"')";
            SysMgr.getInst().runJS(cmd);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFullVideoAdPlayStart(QMOAdInfo adInfo) {
        Log.i(TAG,"onFullVideoAdPlayStart:");
        try {
            JSONObject jo = new JSONObject();
            jo.put("cmd","start");
            jo.put("adinfo",adInfo.toJsonObject());

            String jsonstr = StringUtils.stringToJson(jo.toString(),true);
            String cmd="hw_jsbridge_showfullscreenvideoback_"+_paramInfo.code+"('"+jsonstr+"')";
            SysMgr.getInst().runJS(cmd);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFullVideoAdClosed(QMOAdInfo adInfo) {
        Log.i(TAG,"onFullVideoAdClosed:");
        try {
            JSONObject jo = new JSONObject();
            jo.put("cmd","close");
            jo.put("adinfo",adInfo.toJsonObject());

            String jsonstr = StringUtils.stringToJson(jo.toString(),true);
            String cmd="hw_jsbridge_showfullscreenvideoback_"+_paramInfo.code+"('"+jsonstr+"')";
            SysMgr.getInst().runJS(cmd);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFullVideoAdPlayEnd(QMOAdInfo adInfo) {
        Log.i(TAG,"onFullVideoAdPlayEnd:");
        try {
            JSONObject jo = new JSONObject();
            jo.put("cmd","end");
            jo.put("adinfo",adInfo.toJsonObject());

            String jsonstr = StringUtils.stringToJson(jo.toString(),true);
            String cmd="hw_jsbridge_showfullscreenvideoback_"+_paramInfo.code+"('"+jsonstr+"')";
            SysMgr.getInst().runJS(cmd);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFullVideoAdPlayFailed(AdError adError, QMOAdInfo adInfo) {
        Log.i(TAG,"onInterstitialAdVideoError:"+adError.getDesc());
        try {
            JSONObject jo = new JSONObject();
            // cmd "error" marks a failure during play, as opposed to "fail" on the load function.
            jo.put("cmd","error");
            jo.put("adinfo",adInfo.toJsonObject());
            jo.put("error",adError.toJsonObject());

            String jsonstr = StringUtils.stringToJson(jo.toString(),true);
            String cmd="hw_jsbridge_showfullscreenvideoback_"+_paramInfo.code+"('"+jsonstr+"')";
            SysMgr.getInst().runJS(cmd);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFullVideoAdSkip(QMOAdInfo adInfo) {
        Log.i(TAG,"onFullVideoAdSkip:");
        try {
            JSONObject jo = new JSONObject();
            // "skip" is sent only by the full-video handler; the interstitial handler has no skip
            // callback.
            jo.put("cmd","skip");
            jo.put("adinfo",adInfo.toJsonObject());

            String jsonstr = StringUtils.stringToJson(jo.toString(),true);
            String cmd="hw_jsbridge_showfullscreenvideoback_"+_paramInfo.code+"('"+jsonstr+"')";
            SysMgr.getInst().runJS(cmd);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
