/*
 * Immutable record of an ad failure with code, message, detail and request id. getDesc builds a
 * single-line text that toString wraps, and toJsonObject gives the same four fields as JSON for
 * passing onward.
 */
package com.dalrorex.core.api.error;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 广告错误信息
 */
public class AdError {

    public final String code;
    public final String msg;
    public final String detail;
    public final String requestId;

    public AdError(String code, String msg, String detail, String requestId) {
        this.code = code;
        this.msg = msg;
        this.detail = detail;
        this.requestId = requestId;
    }

    public String getDesc() {
        return "code:" + code + ", msg:" + msg + ", detail:" + detail + ", requestId:" + requestId;
    }

    /**
     * JSONObject.put with a null value removes the key, so a null field is simply absent from the
     * result rather than stored as JSON null.
     */
    public JSONObject toJsonObject() {
        JSONObject obj = new JSONObject();
        try {
            obj.put("code", code);
            obj.put("msg", msg);
            obj.put("detail", detail);
            obj.put("requestId", requestId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj;
    }

    @Override
    public String toString() {
        return "AdError{" + getDesc() + "}";
    }
}
