/*
 * Holds the parameters for an ad request and converts them from and to JSON. Parsing reads code,
 * channel, serial and a nested layout string, each optional and left null when absent; serializing
 * writes only part of the fields.
 */
package com.dalrorex.core.api.info;

import android.app.Activity;

import org.json.JSONException;
import org.json.JSONObject;

public class AdParamInfo {

    /**
     * Never touched by the JSON methods, so callers must set it directly after parsing.
     */
    public Activity activity = null;
    public String code = null;
    public String channel = null;
    public LayoutRate layout = null;
    /**
     * Read by fromJsonString but not written back by toJsonObject.
     */
    public String serial = null;

    // 解析失败时返回已解析出的部分；JSON本身无效时返回null
    public static AdParamInfo fromJsonString(String jsonStr) {
        AdParamInfo info = null;
        try {
            JSONObject o = new JSONObject(jsonStr);
            info = new AdParamInfo();
            info.code = o.has("code") ? o.getString("code") : null;
            info.channel = o.has("channel") ? o.getString("channel") : null;
            info.serial = o.has("serial") ? o.getString("serial") : null;
            // The layout value is read as a string and handed to LayoutRate for its own parsing.
            info.layout = o.has("layout") ? LayoutRate.fromJsonString(o.getString("layout")) : null;
            return info;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return info;
    }

    public JSONObject toJsonObject() {
        JSONObject obj = new JSONObject();
        try {
            obj.put("code", code);
            obj.put("desc", channel);
            obj.put("layout", layout);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj;
    }

    public String toJsonString() {
        return toJsonObject().toString();
    }
}
