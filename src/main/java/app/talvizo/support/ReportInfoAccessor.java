/*
 * Loads the game's ReportInfo from a JSON asset at most once per process and serves its fields.
 * Every getter goes through loadReportInfo, which is synchronized and guarded by loaded, so the
 * first call reads and parses the asset. Later calls return the cached info, or null if that first
 * attempt failed. The string getters map a null info to "".
 */
package app.talvizo.support;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import org.json.JSONObject;

import app.report.model.ReportInfo;
import sdk.helper.SdkUtils;

public class ReportInfoAccessor {
    /** The game's SDK config, a JSON object the host app ships in its assets. */
    public static final String CONFIG_ASSET = "talvizo_sdk_config.json";

    public static ReportInfo info;
    /**
     * Set before the read starts, so a failed load is not retried. The result stays null for the
     * life of the process.
     */
    private static boolean loaded;

    public static String getGameId() {
        // A key missing from the JSON yields "" here rather than null, because the fields are
        // filled with optString.
        return loadReportInfo() == null ? "" : loadReportInfo().gameId;
    }

    public static String getPackageName() {
        return loadReportInfo() == null ? "" : loadReportInfo().packageName;
    }

    public static String getAppName() {
        return loadReportInfo() == null ? "" : loadReportInfo().appName;
    }

    public static String getGamePath() {
        return loadReportInfo() == null ? "" : loadReportInfo().gamePath;
    }

    public static String getParentGameId() {
        return loadReportInfo() == null ? "" : loadReportInfo().parentGameId;
    }

    public static ReportInfo getReportInfo() {
        return loadReportInfo();
    }

    /**
     * Reads CONFIG_ASSET on the first call; null when the app ships none or it is not JSON.
     */
    public static synchronized ReportInfo loadReportInfo() {
        if (!loaded) {
            loaded = true;
            // A null app context makes the asset call throw. The catch below handles it, leaving
            // info null.
            Context context = SdkUtils.getAppContext();
            try (InputStream in = context.getAssets().open(CONFIG_ASSET)) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                // read returns -1 at end of stream, which ends the copy loop.
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
                // The bytes are decoded as UTF-8. Text that is not a JSON object throws
                // JSONException, which the catch handles.
                JSONObject json = new JSONObject(out.toString("UTF-8"));
                ReportInfo reportInfo = new ReportInfo();
                reportInfo.gameId = json.optString("gameId");
                reportInfo.gamePath = json.optString("gamePath");
                reportInfo.parentGameId = json.optString("parentGameId");
                reportInfo.appName = json.optString("appName");
                // When packageName is absent, the host app's own package name is used.
                reportInfo.packageName = json.optString("packageName", context.getPackageName());
                reportInfo.wxAppId = json.optString("wxAppId");
                reportInfo.aliPayAppId = json.optString("aliPayAppId");
                reportInfo.buglyAppId = json.optString("buglyAppId");
                reportInfo.actReportPFType = json.optString("actReportPFType");
                reportInfo.actReportPF = json.optString("actReportPF");
                reportInfo.forceConfigUrl = json.optString("forceConfigUrl");
                // null when mpConfig is absent or is not a JSON object.
                reportInfo.mpConfigJsonObj = json.optJSONObject("mpConfig");
                info = reportInfo;
            } catch (Exception e) {
                Logger.e("ReportInfoAccessor", "no game config in assets/" + CONFIG_ASSET + ": " + e);
            }
        }
        return info;
    }
}
