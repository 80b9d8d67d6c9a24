/*
 * Plain data holder for a game's report settings: its ids, app identity, payment and crash-report
 * app ids, report platform values and two JSON objects. All fields are public and mutable, and
 * toString is implemented natively.
 */
package app.report.model;

import org.json.JSONObject;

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
    public String gamePath;
    public String parentGameId;
    public String wxAppId;
    public String aliPayAppId;
    public String buglyAppId;
    public String actReportPFType;
    public String actReportPF;
    public String forceConfigUrl;
    public JSONObject mpConfigJsonObj;

    @Override
    public native String toString();
}
