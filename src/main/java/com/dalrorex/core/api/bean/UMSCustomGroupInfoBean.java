/*
 * Maps an eCPM value to a reward video group type, using a JSON array of thresholds supplied
 * through setJArr.
 */
package com.dalrorex.core.api.bean;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 激励视频分组配置(UMS "typesetting"): [{"type":1,"ecpm":50}, ...],
 * ecpm不低于某项门槛时取门槛最高的那一项的type
 */
public class UMSCustomGroupInfoBean {

    //未配置或低于所有门槛时的分组
    public static final int DEFAULT_TYPE = 3;

    private JSONArray jArr = new JSONArray();

    public void setJArr(JSONArray jArr) {
        // A null array is replaced with an empty one, so getTypeByEcpm then returns DEFAULT_TYPE.
        this.jArr = jArr == null ? new JSONArray() : jArr;
    }

    public int getTypeByEcpm(double ecpm) {
        int type = DEFAULT_TYPE;
        // Starts below any non-negative threshold, so an entry with ecpm 0 can still win.
        double best = -1;
        for (int i = 0; i < jArr.length(); i++) {
            JSONObject o = jArr.optJSONObject(i);
            // Entries that are not objects or have no type are skipped; a missing ecpm counts as
            // 0.
            if (o == null || !o.has("type")) {
                continue;
            }
            double min = o.optDouble("ecpm", 0);
            // Example with [{type:1,ecpm:50},{type:2,ecpm:20}]: ecpm 30 gives 2, ecpm 60 gives 1,
            // and ecpm 10 keeps 3. On equal thresholds the first entry wins, because the
            // comparison is strict.
            if (ecpm >= min && min > best) {
                best = min;
                type = o.optInt("type", DEFAULT_TYPE);
            }
        }
        return type;
    }
}
