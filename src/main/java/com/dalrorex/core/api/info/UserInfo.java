/*
 * User profile parsed from a JSON object with the WeChat user-info keys. creatFromJsonString_WX
 * reads each key with the lenient opt accessors so absent keys give defaults, and returns null
 * only for null or unparseable input. toString prints a subset of the fields.
 */
package com.dalrorex.core.api.info;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户信息(微信用户信息格式)
 */
public class UserInfo {

    public String openid;
    public String nickname;
    public int sex;
    public String language;
    public String city;
    public String province;
    public String country;
    public String headimgurl;
    /**
     * Starts as an empty array, so a profile with no privilege list still gives a zero-length
     * array that callers can loop over without a null check.
     */
    public String[] privilege = new String[0];
    public String unionid;

    /**
     * 解析微信用户信息json,无效时返回null
     */
    public static UserInfo creatFromJsonString_WX(String json) {
        // Checked before the JSONObject constructor so null input returns null without reaching
        // the parser.
        if (json == null) {
            return null;
        }
        try {
            JSONObject o = new JSONObject(json);
            UserInfo info = new UserInfo();
            // optString gives an empty string, not null, for a missing key, so parsed text fields
            // are empty rather than null when absent.
            info.openid = o.optString("openid");
            info.nickname = o.optString("nickname");
            // optInt gives 0 when sex is absent or not numeric, and coerces a numeric string such
            // as "1" to 1.
            info.sex = o.optInt("sex");
            info.language = o.optString("language");
            info.city = o.optString("city");
            info.province = o.optString("province");
            info.country = o.optString("country");
            info.headimgurl = o.optString("headimgurl");
            info.unionid = o.optString("unionid");
            // A missing or non-array privilege keeps the empty default; ["a","b"] becomes a
            // two-element array.
            JSONArray arr = o.optJSONArray("privilege");
            if (arr != null) {
                info.privilege = new String[arr.length()];
                for (int i = 0; i < arr.length(); i++) {
                    // optString turns non-string elements into text, so 3 becomes "3".
                    info.privilege[i] = arr.optString(i);
                }
            }
            return info;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public String toString() {
        // headimgurl, language and privilege are left out of this text.
        return "UserInfo{openid=" + openid + ", nickname=" + nickname + ", sex=" + sex + ", city=" + city
                + ", province=" + province + ", country=" + country + ", unionid=" + unionid + "}";
    }
}
