/*
 * Holds one ad-link entry as public string fields and fills them from a JSON object: Init walks
 * every key of the object and hands the key and its value to ReflectionUtils.setPrivateField on
 * this instance. toString prints only the id, game name, game id, sort and type, and
 * AdLinkListBean logs that text for each parsed entry.
 */
package com.dalrorex.core.api.bean;

import com.dalrorex.core.api.utils.ReflectionUtils;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class AdLinkBean {
    public String adId;
    public String adType;
    public String adSort;

    public String targetGameName;
    public String targetGameId;
    public String targetGameIcon;
    public String targetDownloadAddress;
    public String targetPackageName;
    public String targetInsertValue;
    public String targetGameUrge;
    public String targetGameBanner;

    public String targetGameSpare1;
    public String targetGameSpare2;
    public String targetGameSpare3;

    /**
     * 将jsonObject填充到类属性
     * @param jsonObject jsonObject Init(new JSONObject(jsonString))
     */
    public void Init(JSONObject jsonObject) {
        try {
            Iterator<String> keys = jsonObject.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                try {
                    // The value goes in as whatever object the JSON holds, so a number in the JSON
                    // is not turned into a String here.
                    ReflectionUtils.setPrivateField(this, key, jsonObject.get(key));
                } catch (NoSuchFieldException e) {
                    // a key with no field here is passed over; the later keys are still read
                    e.printStackTrace();
                }
            }
        } catch (JSONException e) {
            // A JSONException or IllegalAccessException is caught outside the loop, so either one
            // ends the walk: fields already set keep their values and the remaining keys are
            // skipped.
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    @Override
    public String toString() {
        return "AdLinkBean{" +
                " adId: " + adId +
                "\n targetGameName: " + targetGameName +
                "\n targetGameId: " + targetGameId +
                "\n adSort: " + adSort +
                "\n adType: " + adType +

                "\n}";
    }
}
