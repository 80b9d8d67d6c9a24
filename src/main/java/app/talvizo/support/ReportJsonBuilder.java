package app.talvizo.support;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds the app JSON sent with reports; text fields are limited to 200 characters.
 */
public class ReportJsonBuilder {
    /**
     * downloadUrl is passed through uncut, unlike the other text fields.
     */
    public static JSONObject buildAppReport(String platform, String pkgName, String desc, String appName, String iconUrl, String downloadUrl) throws JSONException {
        // Keeps the first 200 characters; a 250-character name keeps characters 0 to 199.
        if (appName != null && appName.length() > 200) {
            appName = appName.substring(0, 200);
        }
        if (pkgName != null && pkgName.length() > 200) {
            pkgName = pkgName.substring(0, 200);
        }
        if (desc != null && desc.length() > 200) {
            desc = desc.substring(0, 200);
        }
        if (iconUrl != null && iconUrl.length() > 200) {
            iconUrl = iconUrl.substring(0, 200);
        }
        JSONObject json = new JSONObject();
        // org.json drops a key whose value is null, so a null argument leaves that field out.
        json.put("packagename", pkgName);
        json.put("desc", desc);
        json.put("appname", appName);
        json.put("platform", platform);
        json.put("appicon", iconUrl);
        json.put("downloadurl", downloadUrl);
        return json;
    }

    /**
     * Same as buildAppReport but without a URL argument; "downloadurl" is always an empty string.
     */
    public static JSONObject buildDownloadReport(String platform, String pkgName, String desc, String appName, String iconUrl) throws JSONException {
        if (appName != null && appName.length() > 200) {
            appName = appName.substring(0, 200);
        }
        if (pkgName != null && pkgName.length() > 200) {
            pkgName = pkgName.substring(0, 200);
        }
        if (desc != null && desc.length() > 200) {
            desc = desc.substring(0, 200);
        }
        if (iconUrl != null && iconUrl.length() > 200) {
            iconUrl = iconUrl.substring(0, 200);
        }
        JSONObject json = new JSONObject();
        json.put("packagename", pkgName);
        json.put("desc", desc);
        json.put("appname", appName);
        json.put("platform", platform);
        json.put("appicon", iconUrl);
        json.put("downloadurl", "");
        return json;
    }

    @Deprecated
    public static native JSONObject aa(Object obj);

    public static native JSONObject break__2(Object obj);

    public static native JSONObject case__2(Object obj);

    public static native JSONObject catch__2(Object obj);

    public static native JSONObject class__2(Object obj);

    public static native JSONObject const__2(Object obj);

    public static native JSONObject do__2(Object obj);

    public static native JSONObject else__2(Object obj);

    public static native JSONObject final__2(Object obj);

    public static native JSONObject for__2(Object obj);

    @Deprecated
    public static native JSONObject goto__2(Object obj);

    public static native JSONObject if__3(Object obj);

    @Deprecated
    public static native JSONObject import__2(Object obj);

    public static native JSONObject native__2(Object obj);

    public static native JSONObject new__2(Object obj);

    @Deprecated
    public static native JSONObject public__2(Object obj);

    public static native JSONObject return__2(Object obj);

    public static native JSONObject static__2(Object obj);

    public static native JSONObject super__2(Object obj);

    public static native JSONObject switch__2(Object obj);

    public static native JSONObject this__2(Object obj);

    public static native JSONObject throw__2(Object obj);

    public static native JSONObject try__2(Object obj);

    @Deprecated
    public static native JSONObject while__2(Object obj);
}
