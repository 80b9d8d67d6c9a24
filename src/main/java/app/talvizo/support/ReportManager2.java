/*
 * Sends HTTP reports for a game SDK: a plain event log, and "transform" reports for video watches,
 * level progress, activation and retention. Each transform report checks its arguments and state
 * held in the Config singleton. Then, inside the TalvizoNativeUtils.fetchOaid callback, it builds
 * a query string of version, ids and device identifiers, picks an endpoint and sends it with
 * SdkUtils.startRequest. For video, activation and retention reports, a response code of 200 or
 * 400 is written back into Config, and later calls read those states to skip work. The day-window
 * helpers decide which activation and retention reports apply, and retryCounts carries per-URL
 * failure counts between level-report retries.
 */
package app.talvizo.support;

import android.content.Context;

import com.talretia.game.talvizo.utils.TalvizoNativeUtils;

import java.net.URLEncoder;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

import org.json.JSONObject;

import sdk.base.core.impl.util.DeviceInfo;
import sdk.helper.SdkUtils;

public class ReportManager2 {

    public String openId = "";
    public String gameId = "";
    /** The SDK version init was given, sent as "v". */
    public int sdkVersion;
    /**
     * Key is the full level-report request URL; value is how many retries have already been
     * started for it.
     */
    public ConcurrentMap<String, Integer> retryCounts = new ConcurrentHashMap<>();

    /**
     * Only sdkVersion is stored here; deviceId, gameId, appVersion and channel are only written to
     * the log, and the gameId field is left as it was.
     */
    public void init(String deviceId, String gameId, int sdkVersion, String appVersion, String channel) {
        Logger.i("report", "init ==> deviceId=" + deviceId + " , gameId=" + gameId + " , sdkVersion=" + sdkVersion + " , appVersion=" + appVersion + " , channel=" + channel);
        this.sdkVersion = sdkVersion;
    }

    /**
     * The "code" of a transform report response: 200 when it is done, 400 when the server closed
     * it, 0 when there is none.
     */
    private static int responseCode(String responseText) {
        try {
            // optInt gives 0 when "code" is absent or not numeric, and any exception while
            // parsing, such as from a body that is not JSON, reaches the catch, so callers only
            // need to test for 200 and 400.
            return new JSONObject(responseText).optInt("code");
        } catch (Exception e) {
            return 0;
        }
    }

    public final boolean isSevenDayUser(long createTime) {
        boolean is7d = false;
        // A zero or negative createTime counts as unknown: it is logged and rejected before the
        // day start is read.
        if (createTime <= 0) {
            Logger.i("report", "不会次七日留存上报" + "--》" + "原因：createTime不存在，请在获取到createTime后在上报.");
            return false;
        }
        if (createTime > 0) {
            final long todayBegin = SdkUtils.getTodayStartMillis();
            // With T from getTodayStartMillis, the result is true for createTime in (T - 7 days, T
            // - 6 days]. 3 * 2 * 24 * 60 * 60 * 1000 is 518,400,000 ms, six days, and fits in an
            // int before widening to long. Created at T - 6.5 days gives diff = half a day, true;
            // created at exactly T - 7 days gives diff = 86,400,000, false.
            final long sevenBegin = todayBegin - 3 * 2 * 24 * 60 * 60 * 1000;
            final long diff = sevenBegin - createTime;
            if (diff >= 0 && diff < 24 * 60 * 60 * 1000) {
                is7d = true;
            }
        }
        return is7d;
    }

    public final boolean isThreeDayUser(long createTime) {
        boolean is3d = false;
        if (createTime <= 0) {
            Logger.i("report", "不会次三日留存上报" + "--》" + "原因：createTime不存在，请在获取到createTime后在上报.");
            return false;
        }
        if (createTime > 0) {
            final long todayBegin = SdkUtils.getTodayStartMillis();
            // threeBegin is T - 172,800,000 ms (two days), so the window is (T - 3 days, T - 2
            // days]. Created at T - 2.5 days gives diff = half a day, true; created at T - 2 days
            // + 1 ms gives diff = -1, false.
            final long threeBegin = todayBegin - 2 * 24 * 60 * 60 * 1000;
            final long diff = threeBegin - createTime;
            if (diff >= 0 && diff < 24 * 60 * 60 * 1000) {
                is3d = true;
            }
        }
        return is3d;
    }

    public final boolean isNextDayUser(final long createTime) {
        boolean isNext = false;
        if (createTime <= 0) {
            Logger.i("report", "不会次留上报" + "--》" + "原因：createTime不存在，请在获取到createTime后在上报.");
            return false;
        }
        if (createTime > 0) {
            final long todayBegin = SdkUtils.getTodayStartMillis();
            // diff is how far before T the account was created, so 0 <= diff < 86,400,000 means
            // createTime in (T - 1 day, T]. Created at T - 3 hours gives diff = 10,800,000, true;
            // created at T + 1 hour gives a negative diff, false.
            final long diff = todayBegin - createTime;
            if (diff >= 0 && diff < 24 * 60 * 60 * 1000) {
                isNext = true;
            }
        }
        return isNext;
    }

    public final boolean isAccountCreatedInWindow(final long accountCreateTime) {
        boolean isToday = false;
        if (accountCreateTime <= 0) {
            Logger.i("report", "不会激活场景3上报" + "--》" + "原因：accountCreateTime不存在，请在mpsdk.init或者mpsdk.initWithAccount成功后，并且在视频看完后上报.");
            return false;
        }
        if (accountCreateTime > 0) {
            final long todayBegin = SdkUtils.getTodayStartMillis();
            // A non-positive T makes the result false without testing the window.
            if (todayBegin > 0) {
                // Unlike the retention checks, this window is [T, T + 1 day): a time of exactly T
                // is inside, and T + 86,400,000 is outside.
                if (accountCreateTime >= todayBegin && accountCreateTime < todayBegin + 24 * 60 * 60 * 1000) {
                    isToday = true;
                }
            }
        }
        return isToday;
    }

    /**
     * 用户行为上报接口
     *
     * @param userid  用户ID（必填）
     * @param gameid  游戏ID
     * @param eventid 事件ID
     * @param param1  参数1（选填）
     * @param param2  参数2（选填）
     */
    public void reportEvent(final String userid, final String gameid, final int eventid, final String param1, final String param2) {
        // Only userid is required; gameid is not checked, and a null one is appended by
        // StringBuffer as the text "null".
        if (userid == null || userid.length() == 0) {
            Logger.i("report", "reportEvent-->请传入userid");
            return;
        }

        // URLEncoder.encode declares UnsupportedEncodingException, which is why the try is here;
        // any exception in this block is dropped, so the caller gets no sign that nothing was
        // sent.
        try {
            // gameid and userid go into the query as they are. Only param1 and param2 are
            // URL-encoded, and a null or empty one becomes an empty value, e.g. "param1=&param2=".
            final StringBuffer sb = new StringBuffer("https://event-log.example")
                    .append("/MiniGameLog/log/event.action?")
                    .append("gameid=").append(gameid).append("&")
                    .append("userid=").append(userid).append("&")
                    .append("eventid=").append(eventid).append("&")
                    .append("param1=").append(param1 == null || param1.length() == 0 ? "" : URLEncoder.encode(param1, "utf-8")).append("&")
                    .append("param2=").append(param2 == null || param2.length() == 0 ? "" : URLEncoder.encode(param2, "utf-8"));
            // Both callbacks only log: the event is not retried and nothing is stored, so a failed
            // send is lost.
            SdkUtils.startRequest(sb.toString(), new HttpCallback() {
                @Override
                public void onSuccess(String responseText) {
                    Logger.i("report", "reportEvent-->上报成功; gameid=" + gameid + ",userid:" + userid + ",eventid:" + eventid + ",param1:" + param1 + ",param2:" + param2 + " , response=" + responseText);
                }

                @Override
                public void onFailure(String errorMsg) {
                    Logger.i("report", "reportEvent-->上报失败; gameid=" + gameid + ",userid:" + userid + ",eventid:" + eventid + ",param1:" + param1 + ",param2:" + param2 + ", errorMsg=" + errorMsg);
                }
            });
        } catch (Exception e) {
        }
    }

    /**
     * 观看视频转化上报
     */
    public final void reportWatchVideoTransform(final String gameId, final String openId, final long accountCreateTime, final int platform, final int type) {
        // This method applies no day-window check to accountCreateTime; its only gate after the
        // argument check is the stored watch-video state.
        Logger.i("report", "report transform watch video ==> gameId " + gameId + " , openId=" + openId + " , accountCreateTime=" + accountCreateTime + " , platform=" + platform + " , type=" + type);
        if (gameId == null || gameId.isEmpty() || openId == null || openId.isEmpty()) {
            Logger.i("report", "report transform watch video params is error");
            return;
        }

        // Only a stored 400 stops the report. A stored 200 or the default 0 lets it go out, so
        // after a 200 response a second call still sends a request.
        final int showState = (int) Config.Singleton.INSTANCE.manager.getValue("TALVIZOTransformWatchVideoState", 0);
        if (showState == 400) {
            Logger.i("report", "report transform watch video state is close, stop report");
            return;
        }

        final Context context = SdkUtils.getAppContext();
        // All URL building and the request happen inside this callback, so device values are read
        // only once an OAID is delivered, and nothing is sent until it fires.
        TalvizoNativeUtils.fetchOaid(context, new OaidCallback() {
            @Override
            public void onOaid(final String oaid) {
                Logger.i("report", "report transform watch video ==> oaid " + oaid + " , platform=" + platform + " , type=" + type);
                final StringBuffer sb = new StringBuffer();
                // The v value comes from SdkUtils.getVersionCode() at the time the query is built.
                sb.append("v=").append(SdkUtils.getVersionCode()).append("&");
                sb.append("gameid=").append(gameId).append("&");
                sb.append("openid=").append(openId).append("&");
                sb.append("group_id=").append(ReportInfoAccessor.getPackageName()).append("&");
                sb.append("imei=").append(DeviceInfo.getImei(context)).append("&");
                sb.append("meid=").append(DeviceInfo.getMeid(context)).append("&");
                sb.append("mac=").append(DeviceInfo.getMac(context)).append("&");
                sb.append("androidid=").append(DeviceInfo.getAndroidId(context)).append("&");
                sb.append("type=").append(type).append("&");
                sb.append("oaid=").append(oaid).append("&");
                sb.append("device_id=").append(TalvizoNativeUtils.getDeviceUuid(context));

                String channel = "";
                String baseUrl  = "";
                // platform picks the endpoint: 1, 2, 3 or -1. The channel name is kept in channelName for
                // the callbacks.
                if (platform == 1) {
                    channel = "TT";
                    baseUrl = "https://ad-report.example/up/index?";
                } else if (platform == 2) {
                    channel = "KS";
                    baseUrl = "https://ad-report.example/active/index?";
                } else if (platform == 3) {
                    channel = "GDT";
                    baseUrl = "https://ad-report.example/tx/up?";
                } else if (platform == -1) {
                    channel = "ALL";
                    baseUrl = "https://ad-report.example/event/index?";
                }

                // Each baseUrl ends in "?", so the query string is appended directly with no
                // separator.
                final String url = baseUrl + sb.toString();
                Logger.i("report", "report transform watch video request => " + url);
                // channel is reassigned above, so it is not effectively final; copying it into
                // channelName lets the anonymous callback capture it.
                final String channelName = channel;
                SdkUtils.startRequest(url, new HttpCallback() {
                    @Override
                    public void onSuccess(String responseText) {
                        Logger.i("report", "report transform watch video " + channelName + " response = " + responseText);
                        // Any other code, including the 0 that responseCode gives for an
                        // unparsable body, leaves the stored state as it was, and onFailure stores
                        // nothing, so a later call reports again.
                        int code = responseCode(responseText);
                        if (code == 200 || code == 400) {
                            Config.Singleton.INSTANCE.manager.putValue("TALVIZOTransformWatchVideoState", code);
                        }
                    }

                    @Override
                    public void onFailure(String errorMsg) {
                        Logger.i("report", "report transform watch video " + channelName + " error=" + errorMsg);
                    }
                });
            }
        });
    }

    /**
     * 关卡转化上报，失败时最多重试3次
     */
    public void reportLevelTransform(final String gameId, final String openId, final int level) {

        // Unlike the other transform reports, this one reads no stored state, so each call with
        // valid ids sends at least one request.
        Logger.i("report", "report transform level ==> gameId " + gameId + " , openId=" + openId + " , level=" + level);
        if (gameId == null || gameId.isEmpty() || openId == null || openId.isEmpty()) {
            Logger.i("report", "report transform level params is error");
            return;
        }

        final Context context = SdkUtils.getAppContext();
        TalvizoNativeUtils.fetchOaid(context, new OaidCallback() {
            @Override
            public void onOaid(final String oaid) {
                Logger.i("report", "report transform watch video ==> oaid " + oaid);
                final StringBuffer sb = new StringBuffer();
                sb.append("v=").append(SdkUtils.getVersionCode()).append("&");
                sb.append("gameid=").append(gameId).append("&");
                sb.append("openid=").append(openId).append("&");
                sb.append("group_id=").append(ReportInfoAccessor.getPackageName()).append("&");
                // level is sent in place of type, and there is no platform choice: every request
                // goes to the single level endpoint below.
                sb.append("level=").append(level).append("&");
                sb.append("imei=").append(DeviceInfo.getImei(context)).append("&");
                sb.append("meid=").append(DeviceInfo.getMeid(context)).append("&");
                sb.append("mac=").append(DeviceInfo.getMac(context)).append("&");
                sb.append("androidid=").append(DeviceInfo.getAndroidId(context)).append("&");
                sb.append("oaid=").append(oaid).append("&");
                sb.append("device_id=").append(TalvizoNativeUtils.getDeviceUuid(context));

                // The full URL doubles as the retryCounts key, so a retry continues the count only
                // if it rebuilds exactly the same string, including the same oaid and device
                // values.
                final String url = "https://ad-report.example/level/index?" + sb.toString();
                Logger.i("report", "report transform level request => " + url);
                SdkUtils.startRequest(url, new HttpCallback() {
                    @Override
                    public void onSuccess(String responseText) {
                        Logger.i("report", "report transform level response = " + responseText);
                        try {
                            // Success clears the count, so a later failure of the same URL starts
                            // again from zero.
                            if (retryCounts.containsKey(url)) {
                                retryCounts.remove(url);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(String errorMsg) {
                        Logger.i("report", "report transform level error=" + errorMsg);

                        try {
                            int retryCount = 0;
                            if (retryCounts.containsKey(url)) {
                                retryCount = retryCounts.get(url);
                            }
                            // Stored counts go 1, 2, 3, and a fourth failure stops and drops the
                            // count. That makes the first request plus at most 3 retries, 4 requests
                            // in all.
                            if (retryCount > 2) {
                                retryCounts.remove(url);
                                return;
                            }
                            retryCount++;
                            retryCounts.put(url, retryCount);

                            // The retry is immediate, with no delay, and runs this whole method
                            // again, fetching the OAID anew and rebuilding the URL before the next
                            // request.
                            reportLevelTransform(gameId, openId, level);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        });
    }

    /**
     * 用户激活及留存上报
     */
    public final void reportTransform(final String gameId, final String openId, final long accountCreateTime, final int platform, final int type) {
        // Only types 1, 2, 3, 6, 8 and 9 can lead to a request, and at most one of the four flags
        // below is set, because each block tests a different type value.
        Logger.i("report", "report transform ==> gameId " + gameId + " , openId=" + openId + " , accountCreateTime=" + accountCreateTime + " , platform=" + platform + " , type=" + type);
        if (gameId == null || gameId.isEmpty() || openId == null || openId.isEmpty()) {
            Logger.i("report", "report transform params is error");
            return;
        }

        boolean isActiveReport = false;
        boolean isNextDayReport = false;
        boolean isThirdDayReport = false;
        boolean isSevenDayReport = false;

        // 激活上报
        if (type == 1 || type == 2 || type == 3) {
            // 防止类型错误出现，上报类型只能是1,2,3
            if (type >= 1 && type <= 3) {
                // A stored value other than 0 or 200 stops the report when it differs from type,
                // e.g. a stored 2 with type 1; a stored 0 lets any of types 1 to 3 through to the
                // last checks.
                final int activeState = (int) Config.Singleton.INSTANCE.manager.getValue("TALVIZOTransformActiveState", 0);
                // hasRetentionCompleted is checked first in every block, so when it returns true,
                // no activation or retention report is sent whatever the stored states are.
                if (Config.Singleton.INSTANCE.manager.hasRetentionCompleted()) {
                    Logger.i("report", "report transform active state is close, stop report");
                } else if (activeState == 200) {
                    Logger.i("report", "report transform active state is success, stop report");
                } else if (activeState != 0 && type != activeState) {
                    Logger.i("report", "report transform active scene is not match, stop report");
                } else if (type != 3 || isAccountCreatedInWindow(accountCreateTime)) {
                    Logger.i("report", "report transform active begin...");
                    isActiveReport = true;
                } else {
                    Logger.i("report", "report transform active scene is 3,isToday = false, stop report");
                }
            } else {
                Logger.i("report", "report transform active type is not exist");
            }
        }

        // 次留上报
        if (type == 6) {
            final int nextDayState = (int) Config.Singleton.INSTANCE.manager.getValue("TALVIZONextDayRetentionState", 0);
            if (Config.Singleton.INSTANCE.manager.hasRetentionCompleted()) {
                Logger.i("report", "report transform next day retention state is close, stop report");
            } else if (nextDayState == 200) {
                Logger.i("report", "report transform next day retention state is success, stop report");
            } else if (isNextDayUser(accountCreateTime)) {
                Logger.i("report", "report transform next day retention begin...");
                isNextDayReport = true;
            } else {
                Logger.i("report", "report transform next day retention is not next day retention user, stop report");
            }
        }

        // 3日留存上报
        if (type == 8) {
            // The three-day and seven-day reports both read getThirdDayRetentionState(), so a 200 there
            // stops both.
            final int retentionState = Config.Singleton.INSTANCE.manager.getThirdDayRetentionState();
            if (Config.Singleton.INSTANCE.manager.hasRetentionCompleted()) {
                Logger.i("report", "report transform 3 day retention state is close, stop report");
            } else if (retentionState == 200) {
                Logger.i("report", "report transform 3 day retention state is success, stop report");
            } else if (isThreeDayUser(accountCreateTime)) {
                Logger.i("report", "report transform 3 day retention begin...");
                isThirdDayReport = true;
            } else {
                Logger.i("report", "report transform 3 day retention is not 3 day retention user, stop report");
            }
        }

        // 7日留存上报
        if (type == 9) {
            final int retentionState = Config.Singleton.INSTANCE.manager.getThirdDayRetentionState();
            if (Config.Singleton.INSTANCE.manager.hasRetentionCompleted()) {
                Logger.i("report", "report transform 7 day retention state is close, stop report");
            } else if (retentionState == 200) {
                Logger.i("report", "report transform 7 day retention state is success, stop report");
            } else if (isSevenDayUser(accountCreateTime)) {
                Logger.i("report", "report transform 7 day retention begin...");
                isSevenDayReport = true;
            } else {
                Logger.i("report", "report transform 7 day retention is not 7 day retention user, stop report");
            }
        }

        // Returning here skips the OAID fetch and the request when no report qualifies, which
        // includes every type not handled above.
        if (!isActiveReport && !isNextDayReport && !isThirdDayReport && !isSevenDayReport) {
            return;
        }

        final Context context = SdkUtils.getAppContext();
        TalvizoNativeUtils.fetchOaid(context, new OaidCallback() {
            @Override
            public void onOaid(final String oaid) {
                Logger.i("report", "report transform ==> oaid " + oaid + " , platform=" + platform + " , type=" + type);
                final StringBuffer sb = new StringBuffer();
                sb.append("v=").append(SdkUtils.getVersionCode()).append("&");
                sb.append("gameid=").append(gameId).append("&");
                sb.append("openid=").append(openId).append("&");
                sb.append("group_id=").append(ReportInfoAccessor.getPackageName()).append("&");
                sb.append("imei=").append(DeviceInfo.getImei(context)).append("&");
                sb.append("meid=").append(DeviceInfo.getMeid(context)).append("&");
                sb.append("mac=").append(DeviceInfo.getMac(context)).append("&");
                sb.append("androidid=").append(DeviceInfo.getAndroidId(context)).append("&");
                sb.append("type=").append(type).append("&");
                sb.append("oaid=").append(oaid).append("&");
                sb.append("device_id=").append(TalvizoNativeUtils.getDeviceUuid(context));

                String channel = "";
                String baseUrl  = "";
                if (platform == 1) {
                    channel = "TT";
                    baseUrl = "https://ad-report.example/up/index?";
                } else if (platform == 2) {
                    channel = "KS";
                    baseUrl = "https://ad-report.example/active/index?";
                } else if (platform == 3) {
                    channel = "GDT";
                    baseUrl = "https://ad-report.example/tx/up?";
                } else if (platform == -1) {
                    channel = "ALL";
                    baseUrl = "https://ad-report.example/event/index?";
                }

                final String url = baseUrl + sb.toString();
                Logger.i("report", "report transform request => " + url);
                final String channelName = channel;
                SdkUtils.startRequest(url, new HttpCallback() {
                    @Override
                    public void onSuccess(String responseText) {
                        Logger.i("report", "report transform " + channelName + " type=" + type + " response = " + responseText);
                        int code = responseCode(responseText);
                        // Codes other than 200 and 400 leave every stored state unchanged, so the
                        // same report can be tried again on a later call.
                        if (code != 200 && code != 400) {
                            return;
                        }
                        Config config = Config.Singleton.INSTANCE.manager;
                        // The code goes to the state for this report's type: types 1 to 3 to the
                        // active state, and 6, 8 and 9 each to their own retention setter.
                        if (type >= 1 && type <= 3) {
                            config.setTransformActiveState(code);
                        } else if (type == 6) {
                            config.setNextDayRetentionState(code);
                        } else if (type == 8) {
                            config.setThirdDayRetentionState(code);
                        } else if (type == 9) {
                            config.setSeventhDayRetentionState(code);
                        }
                    }

                    @Override
                    public void onFailure(String errorMsg) {
                        Logger.i("report", "report transform " + channelName + " type=" + type + " error=" + errorMsg);
                    }
                });
            }
        });
    }

    /**
     * Holder.INSTANCE.instance is the shared ReportManager2. The JVM initializes the enum constant
     * once, on first use of Holder, so the field is created then and reused after.
     */
    public enum Holder {
        INSTANCE;
        Holder() {

        }

        public ReportManager2 instance = new ReportManager2();
    }
 }
