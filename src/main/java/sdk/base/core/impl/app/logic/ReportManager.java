/*
 * Builds the SDK's reports. Events go through ReportManager2 for an account and game, and ad lists
 * go out as one batch through TalvizoApi. The video, ad-app and downloaded-APK reports are GET
 * requests built by send, which needs both an open id and a game id. Device info is requested
 * directly, with the device UUID as its device id. A clicked ad's package is also saved in Config
 * under MPSDKADINFOS. Holder.INSTANCE.instance is the shared object.
 */
package sdk.base.core.impl.app.logic;

import android.content.Context;
import android.os.Build;

import com.talretia.game.talvizo.base.Ad;
import com.talretia.game.talvizo.base.TalvizoApi;
import com.talretia.game.talvizo.utils.TalvizoNativeUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import app.ad.data.AdUserChecker;
import app.ad.data.DeviceInfoReportCallback;
import app.talvizo.support.Config;
import app.talvizo.support.DownloadAppScanner;
import app.talvizo.support.HttpCallback;
import app.talvizo.support.Logger;
import app.talvizo.support.NativeTask;
import app.talvizo.support.ReportInfoAccessor;
import app.talvizo.support.ReportJsonBuilder;
import app.talvizo.support.ReportManager2;
import sdk.base.core.impl.util.DeviceInfo;
import sdk.helper.SdkUtils;

/**
 * The game SDK's event, ad and device reports for the current account and game.
 */
public class ReportManager {

    /**
     * Event id with two params for the current account, or the device UUID before login.
     */
    public void reportEvent(int id, String param1, String param2) {
        // getOpenId is used without a null check. An empty value means no login yet, and the
        // device UUID is used in its place.
        String openId = AdUserChecker.Holder.INSTANCE.instance.getOpenId();
        if (openId.isEmpty()) {
            openId = TalvizoNativeUtils.getDeviceUuid(SdkUtils.getAppContext());
        }
        ReportManager2.Holder.INSTANCE.instance.reportEvent(openId, ReportInfoAccessor.getGameId(), id, param1, param2);
    }

    public void reportEventWithOpenId(String openId, String gameId, int id, String param1, String param2) {
        ReportManager2.Holder.INSTANCE.instance.reportEvent(openId, gameId, id, param1, param2);
    }

    /**
     * The ads of a list handed to the game, as one batch exposure: aids and adids joined by ",".
     */
    public void reportAdShow(List<Ad> ads) {
        if (ads == null || ads.isEmpty()) {
            return;
        }
        StringBuilder aids = new StringBuilder();
        StringBuilder adids = new StringBuilder();
        for (Ad ad : ads) {
            // A separator is added only after the builder holds text, so aids 7 and 9 give 7,9. An
            // empty first aid leaves the builder empty, so the next one gets no comma.
            aids.append(aids.length() == 0 ? "" : ",").append(ad.getAid());
            adids.append(adids.length() == 0 ? "" : ",").append(ad.getAdid());
        }
        TalvizoApi.getInstance().reportIAdBatchShowEvent(aids.toString(), adids.toString(), "");
    }

    /**
     * A video ad closed: reports how far the device turned while it played.
     */
    public void onAdClose(boolean click) {
        Logger.i("report", "onAdClose click=" + click);
        // Runs NativeTask on a new thread so the close callback returns at once, and the click
        // flag is only logged.
        new Thread(new NativeTask()).start();
    }

    public void reportVideoEvent(String subAdPosition, String platform, String sceneCode, boolean click, long startTime, long endTime,
                                 String pkgName, String appName, String adInfo, String icon) {
        // Exceptions from building the JSON or the request are logged under appVideo and not
        // rethrown.
        try {
            JSONObject app = ReportJsonBuilder.buildAppReport(platform, pkgName, adInfo, appName, icon, "");
            // Every value is URL-encoded except click and the two times: click true, start 1000
            // and end 4000 give click=1&start_time=1000&end_time=4000.
            send("appVideo", "sub_position=" + encode(subAdPosition) + "&platform=" + encode(platform) + "&scene=" + encode(sceneCode)
                    + "&click=" + (click ? 1 : 0) + "&start_time=" + startTime + "&end_time=" + endTime + "&app=" + encode(app.toString()));
        } catch (Exception e) {
            Logger.i("report", "appVideo--e=" + e);
        }
    }

    /**
     * Reports the ad's app; a clicked app is kept so that its install is reported on a later game
     * start (event 999006).
     */
    public void reportAdAppEvent(String mainAdPosition, String subAdPosition, String platform, boolean click, String pkgName,
                                 String appName, String desc) {
        try {
            JSONObject app = ReportJsonBuilder.buildDownloadReport(platform, pkgName, desc, appName, "");
            // Sent before the click is saved, so a failure here is only logged and the save below
            // still runs.
            send("appAdApp", "main_position=" + encode(mainAdPosition) + "&sub_position=" + encode(subAdPosition)
                    + "&click=" + (click ? 1 : 0) + "&app=" + encode(app.toString()));
        } catch (Exception e) {
            Logger.i("report", "appAdApp--e=" + e);
        }
        // Only clicks with a non-empty package are saved, keyed by package, so a later click on
        // the same package replaces the earlier entry.
        if (click && pkgName != null && !pkgName.isEmpty()) {
            Config config = Config.Singleton.INSTANCE.manager;
            Map<String, Map<String, String>> adInfos = config.getAdInfos();
            if (adInfos == null) {
                adInfos = new HashMap<>();
            }
            Map<String, String> adInfo = new HashMap<>();
            // Joins the two positions with an underscore, so banner and 2 give banner_2, and a
            // null position prints as null.
            adInfo.put("param1", mainAdPosition + "_" + subAdPosition);
            adInfo.put("param2", platform);
            adInfo.put("clickTime", "" + System.currentTimeMillis());
            adInfos.put(pkgName, adInfo);
            // The whole map, including entries read back from getAdInfos, is written again as one
            // JSON value.
            config.putValue("MPSDKADINFOS", SdkUtils.mapToJson(adInfos));
        }
    }

    /**
     * The APKs downloaded today.
     */
    public void reportDownloadedApks() {
        List<JSONObject> apks = DownloadAppScanner.getDownloadedAppsJson(SdkUtils.getAppContext(), SdkUtils.getTodayStartMillis(), System.currentTimeMillis());
        // A null result sends nothing, while an empty list is still sent as an encoded [].
        if (apks == null) {
            Logger.i("report", "appApkInfo--no apk downloaded today");
            return;
        }
        send("appApkInfo", "apks=" + encode(new JSONArray(apks).toString()));
    }

    public void reportDeviceInfo() {
        Context context = SdkUtils.getAppContext();
        // Needs no login because it uses the device UUID and not the open id. Only model and app
        // version are encoded, and the other values go into the URL as returned.
        String url = "https://log.sdk.example/MiniGameLog/log/deviceInfo.action?gameid=" + ReportInfoAccessor.getGameId()
                + "&device_id=" + TalvizoNativeUtils.getDeviceUuid(context) + "&model=" + encode(Build.MODEL)
                + "&imei=" + DeviceInfo.getImei(context) + "&meid=" + DeviceInfo.getMeid(context)
                + "&androidid=" + DeviceInfo.getAndroidId(context) + "&mac=" + DeviceInfo.getMac(context)
                + "&oaid=" + TalvizoNativeUtils.oaid + "&app_version=" + encode(DeviceInfo.getAppVersion(context));
        SdkUtils.startRequest(url, new DeviceInfoReportCallback(this));
    }

    /**
     * Sends a log.sdk.example report for the current account; skipped before login.
     */
    private void send(final String name, String params) {
        String openId = AdUserChecker.Holder.INSTANCE.instance.getOpenId();
        String gameId = ReportInfoAccessor.getGameId();
        // With no open id or game id, nothing is sent and the skip is only logged.
        if (openId.isEmpty() || gameId == null || gameId.isEmpty()) {
            Logger.i("report", name + "--gameid|openid is null");
            return;
        }
        // Name appVideo, game 12 and user u1 give appVideo.action?gameid=12&userid=u1& followed by
        // params, and gameId and openId are not encoded.
        String url = "https://log.sdk.example/MiniGameLog/log/" + name + ".action?gameid=" + gameId + "&userid=" + openId + "&" + params;
        SdkUtils.startRequest(url, new HttpCallback() {
            @Override
            public void onSuccess(String response) {
                Logger.i("report", name + "--response=" + response);
            }

            @Override
            public void onFailure(String error) {
                Logger.i("report", name + "--error=" + error);
            }
        });
    }

    private static String encode(String value) {
        try {
            // Null gives an empty string, and "a b&c" becomes a+b%26c. Java always supports UTF-8,
            // so the catch is there only for the checked exception.
            return value == null ? "" : URLEncoder.encode(value, "utf-8");
        } catch (UnsupportedEncodingException e) {
            return "";
        }
    }

    /**
     * Enum-held singleton whose instance is created once, when Holder is first used.
     */
    public enum Holder {
        INSTANCE;

        public ReportManager instance = new ReportManager();
    }
}
