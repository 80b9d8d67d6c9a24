/*
 * Decides, from network replies, how far game features are restricted and whether a user passes a
 * risk or open-status check. fetchVerConfig builds a VerConfig that stays at level 0 when the game
 * id, reply or its open settings are missing or the request fails, and caches it per holder
 * through configCached. checkUserRiskLevel blocks only on a nonzero risk level. fetchOpenStatus
 * reports "0" on failure and keeps its last result, fetch time and in-flight flag in static fields
 * shared by every holder. Callers get results through their listeners, sometimes before the method
 * returns and otherwise from the HTTP callback.
 */
package app.ad.data;

import android.content.pm.PackageManager;
import android.os.Build;

import com.talretia.game.talvizo.base.OnCheckUserRiskLevelListener;
import com.talretia.game.talvizo.base.OnOpenStatusListener;
import com.talretia.game.talvizo.base.OnVerControllerListener;
import com.talretia.game.talvizo.base.VerConfig;

import java.net.URLEncoder;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import sdk.base.core.impl.app.logic.ReportManager;
import sdk.helper.SdkUtils;
import app.talvizo.support.HttpCallback;
import app.talvizo.support.Logger;
import app.talvizo.support.ReportInfoAccessor;

public class ConfigHolder  {
    /**
     * Time in milliseconds of the last open-status request that got past the early checks; with
     * lastOpenStatus it keeps answers cached for one minute.
     */
    public static long lastFetchTime = 0l;

    /**
     * Config from the latest fetchVerConfig call, replaced at the start of each fetch and filled
     * in when the reply arrives; cache hits hand out this object.
     */
    public VerConfig verConfig;
    /**
     * Set when a request ends, successfully or not; while set, fetchVerConfig with a listener
     * answers from verConfig without a request. Only a null listener or setConfigCached clears it.
     */
    public boolean configCached = false;

    /**
     * Set by a forced fetchOpenStatus and cleared when its reply or failure arrives, so while a
     * forced request is pending, unforced calls get the stored status instead of starting another
     * request.
     */
    public static boolean statusFetched = false;
    /**
     * Data and total result of the last successful open-status reply, returned by the cached
     * paths; they start empty and failures don't clear them.
     */
    public static String lastOpenStatusData = "";
    public static String lastOpenStatus = "";
    /**
     * Last concretenessResult seen; a change from it triggers event 88007, and since it starts
     * empty the first successful reply reports unless that value is empty too.
     */
    public static String lastConcretenessResult = "";

    public ConfigHolder() {}

    /**
     * Reads the app's version name and package, asks the risk service about this user and device,
     * and reports through listener.onComplete(code, allowed).
     */
    public void checkUserRiskLevel(final String gameId, final String openId, final String shuzilmId, final OnCheckUserRiskLevelListener listener) {
        String versionName = "";
        // A missing package info leaves versionName empty, which the parameter check below then
        // rejects.
        try {
            versionName = SdkUtils.getAppContext().getPackageManager().getPackageInfo(SdkUtils.getAppContext().getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
        }

        String pkg = null;
        try {
            pkg = SdkUtils.getAppContext().getPackageName();
        } catch (Exception e) {
            e.printStackTrace();
        }

        Logger.i("verController", "获取用户风险等级gameId=" + gameId +" , openId=" + openId + " , shuzilmId=" + shuzilmId + " , versionName=" + versionName + " , pkg=" + pkg );
        // Any empty input, including the app's own version or package, skips the request and
        // reports C402 with the user allowed.
        if (gameId == null || gameId.isEmpty() || openId == null || openId.isEmpty() || shuzilmId == null || shuzilmId.isEmpty() || versionName == null || versionName.isEmpty() || pkg == null || pkg.isEmpty()) {
            Logger.i("verController", "获取用户风险等级失败，参数错误。");
            listener.onComplete("C402", true);
            return;
        }

        StringBuffer urlBuffer = new StringBuffer("https://riskcheck.minigame.example/MiniAliYunUserCheck/data/digitalAlliance/check/v1?");
        // Each value is URL-encoded so ids containing & or = keep the query intact.
        urlBuffer.append("gameId=").append(URLEncoder.encode(gameId)).append("&")
                .append("openId=").append(URLEncoder.encode(openId)).append("&")
                .append("did=").append(URLEncoder.encode(shuzilmId)).append("&")
                .append("pkg=").append(URLEncoder.encode(pkg)).append("&")
                .append("version=").append(URLEncoder.encode(versionName));
        String url = urlBuffer.toString();

        Logger.i("verController", "url--" + url);

        SdkUtils.startRequest(url, new HttpCallback() {
            @Override
            public void onSuccess(String response) {
                Logger.i("verController", "获取用户风险等级成功，response--" + response);

                try {
                    JSONObject resObject = new JSONObject(response);

                    // getInt throws JSONException when error or risk_level is absent or not a
                    // number, which ends in C401 below.
                    int error = resObject.getInt("error");
                    // A nonzero service error passes that number as the code and still allows the
                    // user; for example error 3 gives onComplete("3", true).
                    if (0 != error) {
                        listener.onComplete(error + "", true);
                        return;
                    }

                    // Reached only with error 0, so the code here is always "0"; risk_level 0
                    // allows, any other value such as 2 gives onComplete("0", false).
                    int risk = resObject.getInt("risk_level");
                    if (0 == risk) { //风险等级0
                        listener.onComplete(error + "", true);
                    } else { //其他风险等级，都不放行
                        listener.onComplete(error + "", false);
                    }

                }catch (JSONException je) {
                    je.printStackTrace();
                    listener.onComplete("C401", true);
                }
            }
            // A failed request also allows the user, with code C400.
            @Override
            public void onFailure(String error) {
                Logger.i("verController", "获取用户风险等级失败，error--" + error);
                listener.onComplete("C400", true);
            }
        });
    }

    /**
     * Uses the game id from ReportInfoAccessor and a null version, which becomes "", so the first
     * level rule can match only when the server's codeVer is empty or missing.
     */
    public void fetchVerConfig(OnVerControllerListener listener) {
        fetchVerConfig(null, ReportInfoAccessor.getGameId(), listener);
    }

    public void fetchVerConfig(final String version, final String gameId, final OnVerControllerListener listener) {
        final String codeVer = version == null ? "" : version;

        // A null listener acts as a refresh: it drops the cache so a new request is always sent,
        // and its result lands only in the verConfig field.
        if (listener == null) {
            configCached = false;
        }

        // Cache hit: hands back the same object as the earlier fetch, whatever level it reached,
        // without any network call.
        if (configCached && listener != null) {
            Logger.i("verController", "获取功能限制级别成功，使用缓存配置。" + verConfig);
            listener.comlete(verConfig);
            return;
        }

        // each fetch fills its own object, so an earlier answer can't change a later fetch's result
        final VerConfig verConfig = new VerConfig();
        this.verConfig = verConfig;
        // Starting at level 0 means every early exit below reports the most restricted level.
        verConfig.setLevel(0);

        // No game id reports level 0 without setting configCached, so the next call tries again.
        if (gameId == null || gameId.isEmpty()) {
            Logger.i("verController", "获取功能限制级别失败，默认启用高级限制保护（请先初始化SDK或传入gameId参数）");
            if (listener != null) {
                listener.comlete(verConfig);
            }
            return;
        }

        StringBuffer urlBuffer = new StringBuffer("https://auth.minigame.example");
        urlBuffer.append("/MiniGame/data/getIp.action?");
        urlBuffer.append("gameId=").append(gameId);
        // The account IP from the AdUserChecker singleton is added as realIp only when non-empty.
        final AdUserChecker userChecker = AdUserChecker.Holder.INSTANCE.instance;
        String ip = "";
        if (userChecker.getAccount().getIp() != null) {
            ip = userChecker.getAccount().getIp();
        }
        if (ip != null && !ip.isEmpty()) {
            urlBuffer.append("&realIp=").append(ip);
        }

        String url = urlBuffer.toString();
        Logger.i("verController", "url--" + url);

        SdkUtils.startRequest(url, new HttpCallback() {
            @Override
            public void onSuccess(String response) {
                Logger.i("verController", "response--" + response);

                // An empty reply still marks the cache, so level 0 is kept until the cache is
                // cleared.
                if (response == null || response.isEmpty()) {
                    Logger.i("verController", "获取功能限制级别失败，默认启用高级限制保护（服务端错误）");
                    if (listener != null) {
                        listener.comlete(verConfig);
                    }
                    configCached = true;
                    return;
                }

                try {
                    Map<String,Object> responseMap = SdkUtils.parseJsonObject(response, null);

                    // Absent keys become empty strings so the setters below never receive null.
                    String country = responseMap.get("country") == null ? "" : responseMap.get("country").toString();
                    String province = responseMap.get("province") == null ? "" : responseMap.get("province").toString();
                    String city = responseMap.get("city") == null ? "" : responseMap.get("city").toString();
                    String ipAddr = responseMap.get("ip") == null ? "" : responseMap.get("ip").toString();
                    String serverTime = responseMap.get("server_time") == null ? "" : responseMap.get("server_time").toString();

                    // IpArea is an inner class, so it is created through this verConfig instance.
                    VerConfig.IpArea ipArea = verConfig.new IpArea();
                    ipArea.setCity(city);
                    ipArea.setCountry(country);
                    ipArea.setProvince(province);
                    verConfig.setIpArea(ipArea);

                    verConfig.setIpAddr(ipAddr);
                    verConfig.setServerTime(serverTime);

                    // The open value is itself a JSON string parsed separately below; without it
                    // the config keeps the area, IP and server time but stays at level 0.
                    String openStr = responseMap.get("open") == null ? null : responseMap.get("open").toString();
                    if (openStr == null || openStr.isEmpty()) {
                        Logger.i("verController", "获取功能限制级别失败，默认启用高级限制保护（服务端参数未设置）");
                        if (listener != null) {
                            listener.comlete(verConfig);
                        }
                        configCached = true;
                        return;
                    }

                    Map<String,Object> openMap = SdkUtils.parseJsonObject(openStr, null);

                    String serverCodeVer = openMap.get("codeVer") == null ? "" : openMap.get("codeVer").toString();
                    String status = openMap.get("status") == null ? "" : openMap.get("status").toString();
                    String timeLimit = openMap.get("time7-19") == null ? "" : openMap.get("time7-19").toString();
                    String pkgBlackList = openMap.get("pkg_black_list") == null ? "" : openMap.get("pkg_black_list").toString();
                    String reportOnceDaily = openMap.get("report_pkg_once_daily") == null ? "" : openMap.get("report_pkg_once_daily").toString();
                    String reportOnceUser = openMap.get("report_pkg_once_user") == null ? "" : openMap.get("report_pkg_once_user").toString();

                    // check_cheating defaults to -1 when missing or not an integer; its parse
                    // error is swallowed here so it doesn't reach the outer handler.
                    int checkCheating = -1;
                    try {
                        if (openMap.get("check_cheating") != null && !openMap.get("check_cheating").toString().isEmpty()) {
                            checkCheating = Integer.valueOf(openMap.get("check_cheating").toString());
                        }
                    } catch (Exception e) {
                    }

                    verConfig.setCheckCheating(checkCheating);
                    verConfig.setCodeVer(serverCodeVer);
                    verConfig.setStatus(status);
                    verConfig.setTimeLimit(timeLimit);

                    // These three are set only when non-empty, leaving whatever VerConfig already
                    // holds otherwise.
                    if (pkgBlackList != null && !pkgBlackList.isEmpty()) {
                        verConfig.setPkgBlackList(pkgBlackList);
                    }
                    if (reportOnceDaily != null && !reportOnceDaily.isEmpty()) {
                        verConfig.setReportPkgOnceDaily(reportOnceDaily);
                    }
                    if (reportOnceUser != null && !reportOnceUser.isEmpty()) {
                        verConfig.setReportPkgOnceUser(reportOnceUser);
                    }

                    // Drops the fields already stored separately, so verConfigJsonData carries
                    // only the remaining open settings, such as pkg_black_list and check_cheating.
                    if (openMap.containsKey("codeVer")) {
                        openMap.remove("codeVer");
                    }
                    if (openMap.containsKey("status")) {
                        openMap.remove("status");
                    }
                    if (openMap.containsKey("time7-19")) {
                        openMap.remove("time7-19");
                    }

                    String openJson = SdkUtils.mapToJson(openMap);
                    verConfig.setVerConfigJsonData(openJson);

                    // Levels are tried in order and the first match wins: matching codeVer with
                    // status "0" gives 0, then top-level check "0" gives 0, then time7-19 "0"
                    // within the hours gives 1, otherwise 2. For example, requested codeVer "5",
                    // server codeVer "5", status "1", check "1", time7-19 "0" at 10:00 gives level
                    // 1.
                    if (serverCodeVer != null && serverCodeVer.equals(codeVer) && "0".equals(status)) {
                        verConfig.setLevel(0);
                        if (listener != null) {
                            listener.comlete(verConfig);
                        }
                        Logger.i("verController", "当前应用版本受到高级限制保护");
                        configCached = true;
                        return;
                    }

                    // check is read from the outer reply, not from the open object.
                    String initCheck = responseMap.get("check") == null ? "" : responseMap.get("check").toString();
                    if ("0".equals(initCheck)) {
                        verConfig.setLevel(0);
                        if (listener != null) {
                            listener.comlete(verConfig);
                        }

                        Logger.i("verController", "当前地域受到高级限制保护");
                        configCached = true;
                        return;
                    }

                    if ("0".equals(timeLimit)) { // 设置时间限制
                        boolean timeRes = false;
                        try {
                            int hour;
                            // java.time needs API 26 and up, so older devices read the hour from
                            // Calendar; both use the device's local time zone.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                hour = java.time.LocalTime.now().getHour();
                            } else {
                                hour = java.util.Calendar.getInstance().get(java.util.Calendar.HOUR_OF_DAY);
                            }

                            // Bounds are inclusive whole hours, so 07:00 through 19:59 count; at
                            // 20:15 hour is 20 and the level falls through to 2.
                            if (hour >= 7 && hour <= 19) {
                                timeRes = true;
                            }
                        } catch (Exception e) {
                        }

                        if (timeRes) {
                            verConfig.setLevel(1);
                            if (listener != null) {
                                listener.comlete(verConfig);
                            }
                            Logger.i("verController", "当前时段受到中级限制保护");
                            configCached = true;
                            return;
                        }
                    }

                    // This path doesn't return, so configCached is set by the line after the try.
                    verConfig.setLevel(2);
                    if (listener != null) {
                        listener.comlete(verConfig);
                    }

                    Logger.i("verController", "当前处于低级保护");
                } catch (Exception e) {
                    // Any exception, such as invalid JSON in the reply or in open, reports the
                    // config as filled so far, at level 0 when thrown during parsing.
                    Logger.i("verController", "获取功能限制级别失败，默认启用高级限制保护（解析服务端参数错误）");
                    if (listener != null) {
                        listener.comlete(verConfig);
                    }
                }

                configCached = true;
            }

            @Override
            public void onFailure(String error) {
                // A request failure also caches level 0, so later calls don't retry until the
                // cache is cleared.
                if (listener != null) {
                    listener.comlete(verConfig);
                }

                Logger.i("verController", "error--" + error);

                configCached = true;
            }
        });
    }

    /**
     * Reports the user's open status through listener.onComplete(status, data), with "0" and null
     * data when the game id or openId is missing, the request fails or the reply can't be used;
     * force skips both cache checks below.
     */
    public final void fetchOpenStatus(final String openId, final boolean force, final OnOpenStatusListener listener) {
        final String gameId = ReportInfoAccessor.getGameId();
        long currTime = System.currentTimeMillis();
        Logger.i("verController", "获取开放状态currTime=" + currTime + ", lastFetchTime=" + lastFetchTime + ", lastOpenStatus=" + lastOpenStatus + " ,force=" + force);
        // Set before the id checks below, so it stays set even when a forced call returns early.
        if (force) {
            statusFetched = true;
        }

        // Unforced calls reuse a non-empty stored status for 60000 ms after lastFetchTime; fetched
        // at t=0, a call at t=30 s gets the stored value and one at t=70 s goes on.
        if (!force && lastOpenStatus != null && !lastOpenStatus.isEmpty() && lastFetchTime > 0 && (currTime - lastFetchTime) < (1000 * 60)) {
            Logger.i("verController", "获取开放状态，lastOpenStatus = " +lastOpenStatus);
            listener.onComplete(lastOpenStatus, lastOpenStatusData);
            return;
        }

        if (gameId == null || gameId.isEmpty()) {
            Logger.i("verController", "获取开放状态失败，默认关闭（请传入gameId参数）");
            listener.onComplete("0", null);
            return;
        }
        if (openId == null || openId.isEmpty()) {
            Logger.i("verController", "获取开放状态失败，默认关闭（请传入openId参数）");
            listener.onComplete("0", null);
            return;
        }


        // While a forced request is pending, unforced calls get the stored values, which are empty
        // strings if no request has succeeded yet.
        if (!force && statusFetched) {
            Logger.i("verController", "获取开放状态，lastOpenStatus1 = " +lastOpenStatus);
            listener.onComplete(lastOpenStatus, lastOpenStatusData);
            return;
        }
        // Updated before the reply arrives, so even a failed request restarts the one-minute
        // window in which an earlier stored status is served.
        lastFetchTime = currTime;

        Logger.i("verController", "获取开放状态gameId=" + gameId + ", openId=" + openId);

        StringBuffer buffer = new StringBuffer();
        buffer.append("https://switch.minigame.example")
                .append("/MiniUserSwitchTagApp/data/requestShieldingResult/v1?");
        buffer.append("gameId=").append(URLEncoder.encode(gameId)).append("&")
                    .append("openId=").append(URLEncoder.encode(openId));

        SdkUtils.startRequest(buffer.toString(), new HttpCallback() {
            @Override
            public void onSuccess(String res) {
                // An empty body clears the in-flight flag and reports "0" without touching the
                // stored status.
                if (res == null || res.isEmpty()) {
                    Logger.i("verController", "获取开放状态失败，默认关闭（服务端参数未设置）");
                    statusFetched = false;
                    listener.onComplete("0", null);
                    return;
                }

                Logger.i("verController", "获取开放状态res--" + res);
                try {
                    JSONObject resObject = new JSONObject(res);
                    // A nonzero error reports "0"; the finally block still clears statusFetched.
                    int error = resObject.getInt("error");
                    if (0 != error) {
                        Logger.i("verController", "获取开放状态失败，默认关闭, error=" +error);
                        listener.onComplete("0", null);
                        return;
                    }
                    // getJSONObject and getString throw when data or any of its three fields is
                    // missing, which also ends in "0".
                    JSONObject data = resObject.getJSONObject("data");
                    String totalResult = data.getString("totalResult");
                    String errorMsg = data.getString("msg");
                    String concretenessResult = data.getString("concretenessResult");


                    Logger.i("verController", "获取开放状态成功，status=" + totalResult + ", concretenessResult=" + concretenessResult + " , lastConcretenessResult=" + lastConcretenessResult +", msg=" + errorMsg);
                    lastOpenStatus = totalResult + "";

                    // Event 88007 carries totalResult_concretenessResult and is sent only when the
                    // detail differs from the last one seen, so repeated identical replies send it
                    // once.
                    if (!lastConcretenessResult.equals(concretenessResult)) {
                        ReportManager.Holder.INSTANCE.instance.reportEvent(88007, totalResult + "_" + concretenessResult, "");
                    }

                    lastConcretenessResult = concretenessResult;
                    lastOpenStatusData = data.toString();

                    // The listener gets the same data string that is stored for cached answers.
                    listener.onComplete(totalResult, data.toString());
                } catch (Exception e) {
                    Logger.i("verController", "获取开放状态失败，默认关闭（解析服务端参数错误）");
                    listener.onComplete("0", null);
                } finally {
                    statusFetched = false;
                }
            }

            // A failed request reports "0" and keeps the earlier stored status for the cache
            // paths.
            @Override
            public void onFailure(String error) {
                Logger.i("verController", "获取开放状态失败，默认关闭（拉取服务端配置失败）");
                statusFetched = false;
                listener.onComplete("0", null);
            }
        });

    }

    /**
     * Sets or clears the shared in-flight flag directly and returns the value passed in.
     */
    public static boolean setStatusFetched(boolean statusFetched) {
        ConfigHolder.statusFetched = statusFetched;
        return statusFetched;
    }

    /**
     * Passing false makes the holder's next fetchVerConfig with a listener request again instead
     * of reusing verConfig; returns the value passed in.
     */
    public static boolean setConfigCached(ConfigHolder holder, boolean configCached) {
        holder.configCached = configCached;
        return configCached;
    }

    /**
     * Holds one ConfigHolder built when the enum is first used; its verConfig cache is per holder,
     * while the open-status state is static and shared.
     */
    public enum Singleton {
        INSTANCE;
        public ConfigHolder controller;

        Singleton() {
            controller = new ConfigHolder();
        }
    }

}
