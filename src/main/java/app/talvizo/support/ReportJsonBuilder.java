/*
 * Builds the app description JSON used in ad reports, either from plain strings or by reading an
 * ad object through reflection. The per-network parse methods pass the ad to parseAd with a fixed
 * platform label. parseAnyThink instead reads the label from the ad itself. parseAd collects
 * package, description, name, icon URL and download URL through readText and hands them to
 * buildAppReport, which trims the text fields before writing them under lower-case keys.
 */
package app.talvizo.support;

import org.json.JSONException;
import org.json.JSONObject;

import sdk.base.core.impl.util.ReflectionUtils;

public class ReportJsonBuilder {
    /**
     * appName, pkgName, desc and iconUrl are cut to their first 200 characters; a 250-character
     * name keeps characters 0 to 199. platform and downloadUrl are stored as given. Under
     * org.json, putting a null value removes the key, so null arguments leave their keys out.
     */
    public static JSONObject buildAppReport(String platform, String pkgName, String desc, String appName, String iconUrl, String downloadUrl) throws JSONException {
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
        json.put("downloadurl", downloadUrl);
        return json;
    }

    /**
     * Same trimming and keys as buildAppReport, but downloadurl is always the empty string.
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

    public static JSONObject parsePangle(Object ad) {
        return parseAd(ad, "pangle");
    }

    public static JSONObject parseGdt(Object ad) {
        return parseAd(ad, "gdt");
    }

    public static JSONObject parseKuaishou(Object ad) {
        return parseAd(ad, "kuaishou");
    }

    public static JSONObject parseMobrain(Object ad) {
        return parseAd(ad, "mobrain");
    }

    /**
     * The platform is the network that served the TopOn ad.
     */
    public static JSONObject parseAnyThink(Object ad) {
        // The platform label comes from the ad's getAdNetworkType method or adNetworkType field.
        // If neither is readable, the label is "".
        return ad == null ? null : parseAd(ad, readText(ad, "getAdNetworkType", "adNetworkType"));
    }

    /**
     * The app JSON of buildAppReport from the ad object's app getters or fields; one it lacks is
     * "". null for a null object.
     */
    private static JSONObject parseAd(Object ad, String platform) {
        if (ad == null) {
            return null;
        }
        try {
            // readText never returns null, so each of these keys is present with at least "".
            return buildAppReport(platform, readText(ad, "getPackageName", "packageName"), readText(ad, "getDescription", "desc"),
                    readText(ad, "getAppName", "appName"), readText(ad, "getIconUrl", "iconUrl"), readText(ad, "getDownloadUrl", "downloadUrl"));
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * The value of the no-argument method, else of the field of the object's class, as text.
     */
    private static String readText(Object obj, String method, String field) {
        Object value;
        try {
            // The getter is tried first; any exception from the invocation, such as the method
            // being absent, falls back to the named field.
            value = ReflectionUtils.invoke(obj, method);
        } catch (Exception e) {
            try {
                // Only the object's runtime class is passed as the class to read the field from.
                value = ReflectionUtils.getFieldValue(obj, obj.getClass(), field);
            } catch (Exception e2) {
                value = null;
            }
        }
        // Example: an ad whose getAppName returns "Foo" gives "Foo". One with no such getter but
        // an appName field holding null gives "".
        return value == null ? "" : value.toString();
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
