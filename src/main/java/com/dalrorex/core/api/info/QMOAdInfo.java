package com.dalrorex.core.api.info;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * What an ad callback tells about the ad: the slot id, the placement that played, its eCPM and,
 * when the platform gives them, the advertised app's data.
 */
public class QMOAdInfo {

    public boolean isClickAd = false;
    public String id = null;
    public String playId = null;
    public double ecpm = 0;
    public String playAdAppName = null;
    public String playAdAppDesc = null;
    public String playAdPackageName = null;
    public String playAdPlatformType = null;
    public String playAdAppIcon = null;

    public JSONObject toJsonObject() {
        JSONObject obj = new JSONObject();
        try {
            obj.put("isClickAd", isClickAd);
            obj.put("id", id);
            obj.put("playId", playId);
            obj.put("ecpm", ecpm);
            obj.put("playAdAppName", playAdAppName);
            obj.put("playAdAppDesc", playAdAppDesc);
            obj.put("playAdPackageName", playAdPackageName);
            obj.put("playAdPlatformType", playAdPlatformType);
            obj.put("playAdAppIcon", playAdAppIcon);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj;
    }
}
