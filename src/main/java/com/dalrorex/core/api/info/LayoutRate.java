/*
 * Fractions of the parent's size giving an ad view's offset and size, read from JSON and written
 * back as JSON. ViewUtils.setPosByLayoutRate multiplies these by the parent's pixel size, and
 * fields left at 0 place the view at the parent's top-left without resizing it.
 */
package com.dalrorex.core.api.info;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 广告view相对父容器的位置和大小比例(0~1)
 */
public class LayoutRate {

    public float x = 0;
    public float y = 0;
    public float w = 0;
    public float h = 0;

    // JSON无效时返回null
    public static LayoutRate fromJsonString(String jsonStr) {
        try {
            // Each key missing or not numeric falls back to 0 via optDouble, and numeric strings
            // are coerced: {"x":0.5,"w":"0.25"} gives x 0.5, w 0.25 and y, h 0.
            JSONObject o = new JSONObject(jsonStr);
            LayoutRate rate = new LayoutRate();
            rate.x = (float) o.optDouble("x", 0);
            rate.y = (float) o.optDouble("y", 0);
            rate.w = (float) o.optDouble("w", 0);
            rate.h = (float) o.optDouble("h", 0);
            return rate;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public String toString() {
        // The floats are widened to double on put, so 0.1f comes out as 0.10000000149011612;
        // fromJsonString casts this text back to the same floats.
        JSONObject o = new JSONObject();
        try {
            o.put("x", x);
            o.put("y", y);
            o.put("w", w);
            o.put("h", h);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return o.toString();
    }
}
