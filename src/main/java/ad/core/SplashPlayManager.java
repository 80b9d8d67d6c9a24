/*
 * Decides whether to show a splash ad now, using the remote config JSON and two timestamps.
 * showSplash returns early if the JSON is missing or "kaiping_control" is "0". It also returns
 * early if fewer than 10 s have passed since lastPlayTime, or if less than the configured interval
 * has passed since lastShowTime. Otherwise it passes the config's splash entry to
 * AdManager.getSplashAd and shows the result.
 */
package ad.core;

import android.util.Log;

import app.config.UmsConfigManager;

import com.dalrorex.core.api.ad.enums.SplashState;
import com.dalrorex.core.api.bean.UMSAdInfoBean;
import com.dalrorex.core.api.def.GlobalDefine;
import com.dalrorex.core.api.info.AdParamInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class SplashPlayManager {

    public static SplashPlayManager instance;
    public SplashPlayManager(){
        SplashState splashState= SplashState.ResumeShow;
    }
    public static SplashPlayManager getInstance() {
        if (instance==null){
            instance=new SplashPlayManager();
        }
        return instance;
    }

    /**
     * Both are epoch milliseconds; 0 means never, so on the first call now minus 0 is large and
     * both time checks pass. This class only reads lastPlayTime.
     */
    public long lastPlayTime=0;
    public long lastShowTime=0;

    public static String tag=GlobalDefine.TAG_FRONT+"SplashPlayMgr";

    /**
     * Shows the splash ad when the remote config enables it and the minimum interval has passed.
     */
    public void showSplash(){

        Log.i(tag,"show");
        // If the config has no JSON object yet, the call is dropped silently.
        JSONObject config= UmsConfigManager.getInstance().getConfig(null).getUMSJsonObject();
        if (config==null){
            return;
        }

        try {
            if (config.has("kaiping_control")){
                String controlSwitch= config.getString("kaiping_control");
                // Only the exact string "0" disables splash; a missing key or any other value lets
                // it continue.
                if (controlSwitch.equals("0")){
                    return ;
                }

            }

            // Defaults to 15 000 ms; a "kaiping_time" of "30" becomes 30 000 ms. A non-numeric
            // value throws NumberFormatException, which the JSONException handler here does not
            // catch.
            int showInterval=15*1000;
            if (config.has("kaiping_time") && config.getString("kaiping_time")!=null){
                showInterval=Integer.parseInt(config.getString("kaiping_time"))*1000;
            }

            long now=System.currentTimeMillis();
            if ((now-lastPlayTime)<10*1000){
                return ;
            }

            // With a 15 000 ms interval and a last show at time t, a call at t + 12 000 returns
            // here.
            if ((now-lastShowTime)< showInterval){
                return ;
            }

            UMSAdInfoBean adInfo = UmsConfigManager.getInstance().getConfig(null).getSplashAds();
            if (adInfo == null) {
                return;
            }
            AdParamInfo adParamInfo=new AdParamInfo();
            AdManager.getInstance().getSplashAd(adInfo).show(adParamInfo);

            // Updated only after show is called, so calls rejected earlier do not restart the
            // interval.
            lastShowTime = now;
        } catch (JSONException e) {
            Log.i(tag,"showSplashAd"+e.toString());
        }
    }
}
