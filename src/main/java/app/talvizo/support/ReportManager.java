/*
 * Sends device and usage reports to a stats server as GET requests built by string concatenation.
 * reportEvent and reportUserAttr are the two main endpoints. Each drops the request when gameId or
 * openId is empty, URL-encodes the parameter values through encode, and passes the URL to
 * SdkUtils.startRequest with a callback that only logs. reportGyroChange and reportSimState turn
 * gyroscope and SIM readings into user-attribute params. reportForCurrentUser and reportOnlineTime
 * take the ids from TalvizoNativeUtils statics. Gyro reports read and update shared state in the
 * GyroSensorTracker singleton.
 */
package app.talvizo.support;

import android.content.Context;
import android.icu.math.BigDecimal;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import com.talretia.game.talvizo.utils.TalvizoNativeUtils;

import sdk.helper.SdkUtils;

public class ReportManager {
    public static int flag = 0;
    public static String lastGyroState = "";

    public static void reportGyroChange(String gameId, String openId) {
        GyroSensorTracker tracker = GyroSensorTracker.Singleton.INSTANCE.tracker;
        String gyroInfo;
        // Without a sensor, gyroInfo is "-1". The parsing below then leaves all four params empty,
        // but the report is still sent.
        if (tracker.gyroscopeSensor == null) {
            gyroInfo = "-1";
        } else {
            // True on the first call, when current and last are still all zero. That call reports
            // zero deltas rather than the full accumulated angle.
            boolean noPreviousValues = tracker.currentX == 0.0F && tracker.currentY == 0.0F && tracker.currentZ == 0.0F
                    && tracker.lastX == 0.0F && tracker.lastY == 0.0F && tracker.lastZ == 0.0F;
            // Current becomes the accumulated angles in degrees. Last is overwritten right after
            // the deltas are taken, so each call measures the change since the previous call.
            tracker.currentX = (float) Math.toDegrees(tracker.angles[0]);
            tracker.currentY = (float) Math.toDegrees(tracker.angles[1]);
            tracker.currentZ = (float) Math.toDegrees(tracker.angles[2]);
            Log.i("GyroSensorMgr", "gyro xyz change current:" + tracker.currentX + "_" + tracker.currentY + "_" + tracker.currentZ);
            Log.i("GyroSensorMgr", "gyro xyz change last:" + tracker.lastX + "_" + tracker.lastY + "_" + tracker.lastZ);
            Float deltaX = 0.0F;
            Float deltaY = 0.0F;
            Float deltaZ = 0.0F;
            if (!noPreviousValues) {
                deltaX = tracker.currentX - tracker.lastX;
                deltaY = tracker.currentY - tracker.lastY;
                deltaZ = tracker.currentZ - tracker.lastZ;
            }
            tracker.lastX = tracker.currentX;
            tracker.lastY = tracker.currentY;
            tracker.lastZ = tracker.currentZ;
            int changed;
            // A change counts when any axis grew by 5 degrees or more. The comparison is signed,
            // so last (10,0,0) and current (16,2,1) give deltas 6,2,1 and changed 1, while a drop
            // of 7 on one axis gives 0.
            if (!(deltaX >= 5.0F) && !(deltaY >= 5.0F) && !(deltaZ >= 5.0F)) {
                changed = 0;
            } else {
                changed = 1;
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // From API 24 on, each delta's text goes through the ICU BigDecimal built from the
                // Float's string form. Older devices use the Float text directly.
                BigDecimal decimalX = new BigDecimal(deltaX.toString());
                BigDecimal decimalY = new BigDecimal(deltaY.toString());
                BigDecimal decimalZ = new BigDecimal(deltaZ.toString());
                gyroInfo = decimalX.toString() + "_" + decimalY.toString() + "_" + decimalZ.toString() + "_" + changed;
            } else {
                gyroInfo = deltaX + "_" + deltaY + "_" + deltaZ + "_" + changed;
            }
            Log.i("GyroSensorMgr", "gyro xyz change:====================================================");
            Log.i("GyroSensorMgr", "gyro xyz change:" + gyroInfo);
            Log.i("GyroSensorMgr", "gyro xyz change:====================================================");
        }
        String x = "";
        String y = "";
        String z = "";
        String changedFlag = "";
        // The four underscore-joined parts become param1 to param4: x, y and z deltas, then the
        // changed flag.
        if (gyroInfo != null && !gyroInfo.isEmpty() && !"-1".equals(gyroInfo)) {
            try {
                String[] parts = gyroInfo.split("_");
                if (parts.length == 4) {
                    x = parts[0];
                    y = parts[1];
                    z = parts[2];
                    changedFlag = parts[3];
                }
            } catch (Exception e) {
            }
        }
        // The attribute value is always "0" for gyro reports. The data travels only in the params.
        reportUserAttr(gameId, openId, "10003", "0", x, y, z, changedFlag);
    }

    public static void reportForCurrentUser(String id, String param1, String param2) {
        try {
            // The ids come from TalvizoNativeUtils statics and are passed in reportEvent's order:
            // openId before gameId. Any exception is swallowed.
            reportEvent(id, param1, param2, TalvizoNativeUtils.openId, TalvizoNativeUtils.gameId);
        } catch (Exception e) {
        }
    }

    public static void reportOnlineTime(final long intervalTime) {
        String gameId = TalvizoNativeUtils.gameId;
        String openId = TalvizoNativeUtils.openId;
        // With either id empty, nothing is sent and nothing is logged. Unlike the other reports
        // here, the ids and pastTime are appended without URL encoding.
        if (gameId != null && !gameId.isEmpty() && openId != null && !openId.isEmpty()) {
            StringBuffer sb = new StringBuffer("https://stats.example").append("/OnlineTimeReport/data/report.action?version=v1&");
            sb.append("gameId=").append(gameId).append("&");
            sb.append("openId=").append(openId).append("&");
            sb.append("pastTime=").append(intervalTime);
            Logger.i("report", "online---gameId: " + gameId + ", openId = " + openId + ", intervalsTime = " + intervalTime);
            SdkUtils.startRequest(sb.toString(), new HttpCallback() {
                @Override
                public void onSuccess(String response) {
                    Logger.i("report", "online--上报在线时长成功；intervalsTime=" + intervalTime + " , response=" + response);
                }

                @Override
                public void onFailure(String error) {
                    Logger.i("report", "online--上报在线时长失败，error=" + error);
                }
            });
        }
    }

    public static void reportSimState(String gameId, String openId, String reportValue) {
        int simState = -1;
        try {
            // A null context or service throws here. The exception is swallowed, leaving -1, which
            // maps to status 0.
            simState = ((TelephonyManager) SdkUtils.getAppContext().getSystemService(Context.TELEPHONY_SERVICE)).getSimState();
        } catch (Exception e) {
        }
        int status = 0;
        // Status is 2 for a locked SIM (PIN, PUK or network lock), 1 for ready, and 0 otherwise,
        // including absent, unknown or unreadable.
        if (simState == TelephonyManager.SIM_STATE_PIN_REQUIRED || simState == TelephonyManager.SIM_STATE_PUK_REQUIRED
                || simState == TelephonyManager.SIM_STATE_NETWORK_LOCKED) {
            status = 2;
        } else if (simState == TelephonyManager.SIM_STATE_READY) {
            status = 1;
        }
        StringBuilder sb = new StringBuilder();
        int simState2 = -1;
        try {
            simState2 = ((TelephonyManager) SdkUtils.getAppContext().getSystemService(Context.TELEPHONY_SERVICE)).getSimState();
        } catch (Exception e2) {
        }
        // param1 is the raw SIM state number, read a second time, and param4 is the derived
        // status. For a ready SIM (SIM_STATE_READY, 5), that gives param1 "5" and param4 "1".
        reportUserAttr(gameId, openId, "10001", reportValue, sb.append(simState2).append("").toString(), "", "", "" + status);
    }

    public static native void aa(String key, String value);

    /**
     * Reports event id for the current user, as DALROREX.reportEvent does. Skipped unless both ids
     * are set.
     */
    public static void reportEvent(String id, String param1, String param2, String openId, String gameId) {
        if (gameId == null || gameId.isEmpty() || openId == null || openId.isEmpty()) {
            Logger.i("report", "reportSenevent--gameid|openid is null, eventId=" + id);
            return;
        }
        // gameid, userid and eventid are inserted as is. Only param1 and param2 are encoded, and a
        // null param becomes an empty value.
        String url = "https://stats.example/MiniGameLog/log/event.action?gameid=" + gameId + "&userid=" + openId
                + "&eventid=" + id + "&param1=" + encode(param1) + "&param2=" + encode(param2);
        SdkUtils.startRequest(url, new EventReportCallback(id));
    }

    /**
     * Reports a device state event (10001 SIM, 10003 gyro) with its value and up to four params.
     * Skipped unless both ids are set.
     */
    public static void reportUserAttr(String gameId, String openId, String eventId, String reportValue, String param1, String param2, String param3, String param4) {
        if (gameId == null || gameId.isEmpty() || openId == null || openId.isEmpty()) {
            Logger.i("report", "reportAppUserAttr--gameid|openid is null, attrId=" + eventId);
            return;
        }
        String url = "https://stats.example/MiniGameLog/log/userAttr.action?gameid=" + gameId + "&userid=" + openId
                + "&attrid=" + eventId + "&value=" + encode(reportValue) + "&param1=" + encode(param1)
                + "&param2=" + encode(param2) + "&param3=" + encode(param3) + "&param4=" + encode(param4);
        // The callback keeps the attribute id and the unencoded param1 and param2 for its success
        // log.
        SdkUtils.startRequest(url, new UserAttrReportCallback(eventId, param1, param2));
    }

    private static String encode(String value) {
        try {
            // A null value becomes "". Other values are form-encoded, so a space becomes "+" and
            // "&" becomes "%26".
            return value == null ? "" : URLEncoder.encode(value, "utf-8");
        } catch (UnsupportedEncodingException e) {
            return "";
        }
    }
}
