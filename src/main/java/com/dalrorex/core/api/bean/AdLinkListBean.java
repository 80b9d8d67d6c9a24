/*
 * Turns a JSON array string of ad-link objects into AdLinkBean entries and files each one by
 * adType into an export list, a circle-inner list, and a list of every entry in arrival order.
 * Init must run first; it stores the string, makes fresh lists, parses, and then, where the
 * platform allows, orders the export and circle lists by numeric adSort. Until Init runs, every
 * getter returns null. getAdLinkByType and getAllList hand back the stored lists themselves, so a
 * caller's changes show up in later calls.
 */
package com.dalrorex.core.api.bean;

import android.os.Build;

import com.dalrorex.core.api.def.GlobalDefine;
import com.dalrorex.core.api.enums.AdLinkType;
import com.dalrorex.core.api.utils.LogUtils;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdLinkListBean {
    private static final String TAG = GlobalDefine.TAG_FRONT + "AdLinkListBean";

    private String jsonStr;

    private List<AdLinkBean> exportlist;
    private List<AdLinkBean> circlelist;
    private List<AdLinkBean> alllist;

    /**
     * 解析配置
     */
    private void analysisConfig() {
        // A null or empty string leaves the three lists, already created by Init, empty.
        if (jsonStr == null || "".equals(jsonStr)) {
            LogUtils.e(TAG, "内外循环数据为空: " + jsonStr);
            return;
        }
        try {
            LogUtils.i(TAG, "开始解析(导出|内循环)列表:" + GlobalDefine.TAG_IMPORTANT_START);
            LogUtils.i(TAG, "原始数据:" + jsonStr);
            // A malformed string, or an element that is not an object, throws JSONException:
            // entries added before it stay and the rest of the array is dropped.
            JSONArray jsonArray = new JSONArray(jsonStr);

            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject itemJson = jsonArray.getJSONObject(i);
                AdLinkBean adLinkBean = new AdLinkBean();
                adLinkBean.Init(itemJson);
                LogUtils.i(TAG, adLinkBean.toString());
                // Comparing from the constant side means a null adType matches neither branch;
                // such an entry, like any other unknown type, lands only in alllist.
                if (AdLinkType.EXPORT.value.equals(adLinkBean.adType)) {
                    exportlist.add(adLinkBean);
                } else if (AdLinkType.CIRCLE_INNER.value.equals(adLinkBean.adType)) {
                    circlelist.add(adLinkBean);
                }
                alllist.add(adLinkBean);
            }
            LogUtils.i(TAG, "完成解析(导出|内循环)列表:" + GlobalDefine.TAG_IMPORTANT_END);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 排序
     */
    private void sortBySortId(List<AdLinkBean> sortList) {
        // List.sort is stable, so entries with equal sort values keep their JSON order. Example:
        // adSort "10", "9", null, "x" sorts to "9", "10", then null and "x" in their original
        // order, since both map to Long.MAX_VALUE.
        sortList.sort(new Comparator() {
            @Override
            public int compare(Object o1, Object o2) {
                AdLinkBean o1v = (AdLinkBean) o1;
                AdLinkBean o2v = (AdLinkBean) o2;
                return Long.compare(sortValue(o1v.adSort), sortValue(o2v.adSort));
            }
        });
    }

    /**
     * The sort value as a number, so "9" comes before "10"; a missing or non-numeric one sorts last.
     */
    private static long sortValue(String adSort) {
        if (adSort == null) return Long.MAX_VALUE;
        try {
            return Long.parseLong(adSort);
        } catch (NumberFormatException e) {
            return Long.MAX_VALUE;
        }
    }

    /**
     * 初始化
     * @param jsonStr jsonstr
     */
    public void Init(String jsonStr) {
        // Each call replaces all three lists, so results from an earlier string are dropped.
        this.jsonStr = jsonStr;

        this.exportlist = new ArrayList<>();
        this.circlelist = new ArrayList<>();
        this.alllist = new ArrayList<>();


        analysisConfig();
        // List.sort only exists from API 24; below that the lists keep their JSON order.
        if (Build.VERSION.SDK_INT >= 24) {

            sortBySortId(this.exportlist);
            sortBySortId(this.circlelist);
        }
    }

    /**
     * An unknown type gives null and a null argument throws NullPointerException; the matching
     * list is returned without copying.
     */
    public List<AdLinkBean> getAdLinkByType(AdLinkType adLinkType) {
        if (AdLinkType.EXPORT.value.equals(adLinkType.value)) {
            return this.exportlist;
        } else if (AdLinkType.CIRCLE_INNER.value.equals(adLinkType.value)) {
            return this.circlelist;
        }else if (AdLinkType.All.value.equals(adLinkType.value)) {
            return this.alllist;
        }
        return null;
    }

    public List<AdLinkBean> getAllList() {
        return this.alllist;
    }

    /**
     * Returns the input string as given, not a serialization of the sorted lists.
     */
    public String toJsonString(){
        return this.jsonStr;
    }

    @Override
    public String toString() {
        return this.jsonStr;
    }
}
