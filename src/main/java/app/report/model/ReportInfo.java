package app.report.model;

import org.json.JSONObject;

/**
 * Plain data holder; every field is public and mutable, and toString is native.
 */
public class ReportInfo {
    public String gameId;
    public String appIcon;
    public String appName;
    public String downloadUrl;
    public String openId;
    public String extraInfo;
    public String packageName;
    public String platform;
    public JSONObject extraJson;
    public String desc;

    @Override
    public native String toString();
}
