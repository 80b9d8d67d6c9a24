package app.talvizo.support;

import app.report.model.ReportInfo;

public class ReportInfoAccessor {
    public static ReportInfo info;

    /**
     * Returns "" when no info is available; a field that is itself null is still returned as null.
     */
    public static String getGameId() {
        return if__3() == null ? "" : if__3().gameId;
    }

    public static String getPackageName() {
        return if__3() == null ? "" : if__3().packageName;
    }

    public static String getAppName() {
        return if__3() == null ? "" : if__3().appName;
    }

    public static native ReportInfo if__3();
}
