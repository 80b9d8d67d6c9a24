/*
 * Reads the JSON text of a VerConfig and turns it into typed settings: three switch strings read
 * as booleans, an int array from a comma list, a custom-group object, several ad-slot lists and
 * one splash slot. The constructor fills defaults (empty lists and {1,1}); Init then stores the
 * VerConfig and runs analysisConfig, which overwrites a default only when its key is present with
 * a non-empty value. Every ad entry passes through parseAdList and parseInfoBean, which drop
 * entries lacking a code. Getters return the stored objects rather than copies.
 */
package com.dalrorex.core.api.bean;

import com.talretia.game.talvizo.base.VerConfig;
import com.dalrorex.core.api.def.GlobalDefine;
import com.dalrorex.core.api.utils.LogUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UMSConfigBean {
    private static final String TAG = GlobalDefine.TAG_FRONT + "UMSConfigBean";

    /**
     * Stays null until a "certification" value parses as a JSON object; getOpenRealName then reads
     * its "open" and "position" keys.
     */
    private JSONObject openRealName;

    private String checkPrivacy;
    private String checkSimCard;

    /**
     * Holds one entry per comma part of "xinxiliu_and_daochu", or {1,1} when that key is absent or
     * does not parse.
     */
    private int[] expressOrQMOLink;

    private UMSCustomGroupInfoBean umsCustomGroupInfoBean;

    private List<UMSAdInfoBean> rewardads;
    private List<UMSAdInfoBean> expressads;
    private List<UMSAdInfoBean> interstitialads;
    private UMSAdInfoBean splashads;
    private List<UMSAdInfoBean> fullads;
    private List<UMSAdInfoBean> bannerads;

    private VerConfig talvizoConfig;
    /**
     * Root object of the last successful parse, exposed whole through getUMSJsonObject; null if
     * Init never ran, the text was empty, or it was not valid JSON.
     */
    private JSONObject umsJsonObj;

    private UMSAdInfoBean parseInfoBean(JSONObject json) {
        try {
            // Only "code" is tested, so an entry with a code but no "channel" fails at getString,
            // is caught, and yields null just like an entry with no code.
            if (!json.has("code") || !(json.has("code"))) {
                return null;
            }

            UMSAdInfoBean configBean = new UMSAdInfoBean();
            configBean.setCode(json.getString("code"));
            configBean.setChannel(json.getString("channel"));
            return configBean;
        } catch (JSONException e) {
            e.printStackTrace();

        }
        return null;


    }

    /**
     * A null array gives an empty list; elements that are not objects or that give null are
     * skipped, so the result can be shorter than the array, e.g. three entries with one lacking a
     * code give two slots.
     */
    private List<UMSAdInfoBean> parseAdList(JSONArray jsonArray) {

        List<UMSAdInfoBean> list = new ArrayList<>();
        if (jsonArray == null) return list;
        for (int i = 0; i < jsonArray.length(); i++) {
            try {
                UMSAdInfoBean item = parseInfoBean(jsonArray.getJSONObject(i));
                if (item != null) {
                    list.add(item);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return list;
    }

    /**
     * 解析配置
     */
    private void analysisConfig() {
        // Returning here leaves every default in place: empty lists without the default express
        // slot, {1,1}, and all three switches reading false.
        if (talvizoConfig == null) {
            LogUtils.e(TAG, "analysisConfig->verConfig:配置为null");
            return;
        }
        String jsonStr = talvizoConfig.getVerConfigJsonData();
        if (jsonStr == null || "".equals(jsonStr)) {
            LogUtils.e(TAG, "analysisConfig->verConfig:UMS配置为null");
            return;
        }
        LogUtils.i(TAG, GlobalDefine.TAG_IMPORTANT_START);
        LogUtils.i(TAG, "analysisConfig->开始解析:\n" + jsonStr);
        try {
            // All reads share one try, so the first JSONException anywhere stops the rest:
            // settings read earlier stay, and later ones, including the default express slot, are
            // never applied.
            umsJsonObj = new JSONObject(jsonStr);
            // Each block below reads a key as a string and applies it only if non-empty; an absent
            // key or "" leaves the field untouched.
            String jnt = "";
            if (umsJsonObj.has("NoLoging")) {
                jnt = umsJsonObj.getString("NoLoging");
            }
            if (!"".equals(jnt) && umsJsonObj.has("NoLoging")) {
                this.setCheckSimCard(jnt);
            }

            jnt = "";
            if (umsJsonObj.has("privacy_loading_switch")) {
                jnt = umsJsonObj.getString("privacy_loading_switch");
            }
            if (!"".equals(jnt) && umsJsonObj.has("privacy_loading_switch")) {
                this.setPrivacySwitch(jnt);
            }

            jnt = "";
            if (umsJsonObj.has("certification")) {
                jnt = umsJsonObj.getString("certification");
            }
            if (!"".equals(jnt) && umsJsonObj.has("certification")) {
                this.setOpenRealName(jnt);
            }
            jnt = "";
            if (umsJsonObj.has("xinxiliu_and_daochu")) {
                jnt = umsJsonObj.getString("xinxiliu_and_daochu");
            }
            if (!"".equals(jnt) && umsJsonObj.has("xinxiliu_and_daochu")) {
                // Comma separated integers, e.g. "1,0" gives {1,0}. A part that is not a number
                // keeps the previous value.
                this.setExpressOrQMOLink(jnt);
            }
            jnt = "";
            if (umsJsonObj.has("typesetting")) {
                jnt = umsJsonObj.getString("typesetting");
            }
            JSONArray groups;
            if (!"".equals(jnt)) {
                // The value is parsed from text into an array, so text that is not a JSON array
                // throws and ends all further parsing.
                groups = new JSONArray(jnt);
                if (umsJsonObj.has("typesetting")) {
                    this.setCustomGroupInfo(groups);
                }
            }
            jnt = "";
            if (umsJsonObj.has("rewardads_all")) {
                jnt = umsJsonObj.getString("rewardads_all");
            }
            JSONArray list;
            if (!"".equals(jnt)) {
                list = new JSONArray(jnt);
                if (umsJsonObj.has("rewardads_all")) {
                    this.setRewardAds(list);
                }
            }

            // The "rewardads" key is read only when "rewardads_all" produced no slot, whether it
            // was absent, empty, or held only entries without a code.
            if (getRewardAds() == null || getRewardAds().size() < 1) {
                LogUtils.e(TAG, GlobalDefine.TAG_IMPORTANT_START + "rewardads_all 字段未配置,使用rewardads字段" + GlobalDefine.TAG_IMPORTANT_END);
                jnt = "";
                if (umsJsonObj.has("rewardads")) {
                    jnt = umsJsonObj.getString("rewardads");
                }
                JSONArray li;
                if (!"".equals(jnt)) {
                    li = new JSONArray(jnt);
                    if (umsJsonObj.has("rewardads")) {
                        this.setRewardAds(li);
                    }
                }
            }

            jnt = "";
            if (umsJsonObj.has("fullads")) {
                jnt = umsJsonObj.getString("fullads");
            }
            if (!"".equals(jnt)) {
                list = new JSONArray(jnt);
                if (umsJsonObj.has("fullads")) {
                    this.setFullAds(list);
                }
            }

            jnt = "";
            if (umsJsonObj.has("bannerads")) {
                jnt = umsJsonObj.getString("bannerads");
            }
            if (!"".equals(jnt)) {
                list = new JSONArray(jnt);
                if (umsJsonObj.has("bannerads")) {
                    this.setBannerAds(list);
                }
            }
            jnt = "";
            if (umsJsonObj.has("interstitialads")) {
                jnt = umsJsonObj.getString("interstitialads");
            }
            if (!"".equals(jnt)) {
                list = new JSONArray(jnt);
                if (umsJsonObj.has("interstitialads")) {
                    this.setInterstitialAds(list);
                }
            }
            jnt = "";
            if (umsJsonObj.has("expressads")) {
                jnt = umsJsonObj.getString("expressads");
            }
            if (!"".equals(jnt)) {
                list = new JSONArray(jnt);
                if (umsJsonObj.has("expressads")) {
                    this.setExpressAds(list);
                }
            }
            //增加默认的信息流广告id
            UMSAdInfoBean defaultad = new UMSAdInfoBean();
            defaultad.setCode("qmo_express_defaultid");
            defaultad.setChannel("qmo");
            // Added after expressads is parsed, so this slot is always the last entry of the
            // express list whenever parsing gets this far.
            this.expressads.add(defaultad);

            jnt = "";
            if (umsJsonObj.has("splashads")) {
                jnt = umsJsonObj.getString("splashads");
            }
            if (!"".equals(jnt)) {
                // Unlike the other ad keys this value is one object, not an array; without a code,
                // splashads becomes null.
                JSONObject jsonObj = new JSONObject(jnt);
                if (umsJsonObj.has("splashads")) {
                    this.setSplashAds(jsonObj);
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
            LogUtils.e(TAG, "analysisConfig->UMS配置解析出错");
        }
        // Logs whatever was set, even after a parse error, so the log shows which fields kept
        // their defaults.
        LogUtils.i(TAG, this.toString() + "analysisConfig->解析完毕");
        LogUtils.i(TAG, GlobalDefine.TAG_IMPORTANT_END);
    }

    /**
     * Lists start empty and the link array at {1,1}; splashads, the three switch fields and the
     * group bean start null.
     */
    public UMSConfigBean() {
        this.rewardads = new ArrayList<UMSAdInfoBean>();
        this.expressads = new ArrayList<UMSAdInfoBean>();
        this.interstitialads = new ArrayList<UMSAdInfoBean>();
        this.fullads = new ArrayList<UMSAdInfoBean>();
        this.bannerads = new ArrayList<UMSAdInfoBean>();
        this.expressOrQMOLink = new int[]{1, 1};
        this.expressOrQMOLink[0] = 1;
        this.expressOrQMOLink[1] = 1;
    }


    public void Init(VerConfig verConfig) {
        this.talvizoConfig = verConfig;
        analysisConfig();
    }

    public List<UMSAdInfoBean> getBannerAds() {
        return this.bannerads;
    }

    /**
     * True only for the exact string "0"; e.g. "NoLoging":"0" gives true, while "1" or an unset
     * value gives false.
     */
    public boolean getCheckSimCard() {
        if (checkSimCard == null) {
            return false;
        }
        return "0".equals(checkSimCard);
    }

    /**
     * Created on first use, so callers never get null even when "typesetting" was absent.
     */
    public UMSCustomGroupInfoBean getCustomGroupInfo() {
        if (umsCustomGroupInfoBean == null) {
            umsCustomGroupInfoBean = new UMSCustomGroupInfoBean();
        }
        return umsCustomGroupInfoBean;
    }

    public List<UMSAdInfoBean> getExpressAds() {
        return this.expressads;
    }

    /**
     * Returns the array itself, whose length follows the comma count of the config value rather
     * than being fixed at two.
     */
    public int[] getExpressOrQMOLink() {
        return expressOrQMOLink;
    }

    public List<UMSAdInfoBean> getFullAds() {
        return this.fullads;
    }

    public List<UMSAdInfoBean> getInterstitialAds() {
        return this.interstitialads;
    }

    public VerConfig getTALVIZOConfig() {
        return this.talvizoConfig;
    }

    /**
     * True only when "open" is "1" and "position" is "1" or "3"; e.g. {"open":"1","position":"2"},
     * a missing position, or a read error all give false.
     */
    public boolean getOpenRealName() {
        if (openRealName == null) {
            return false;
        }
        try {
            if (openRealName.has("open") && "1".equals(openRealName.getString("open"))) {
                if (openRealName.has("position")) {
                    if ("1".equals(openRealName.getString("position")) || "3".equals(openRealName.getString("position"))) {
                        return true;
                    }
                    return false;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Any set value other than "0" counts as on, and an unset value as off; this is the reverse of
     * getCheckSimCard, where only "0" gives true.
     */
    public boolean getPrivacySwitch() {
        if (checkPrivacy == null) {
            return false;
        }
        return !("0".equals(checkPrivacy));
    }

    public List<UMSAdInfoBean> getRewardAds() {
        return this.rewardads;
    }


    public UMSAdInfoBean getSplashAds() {
        return this.splashads;
    }

    public JSONObject getUMSJsonObject() {
        return this.umsJsonObj;
    }

    public void setBannerAds(JSONArray jsonArray) {
        this.bannerads = parseAdList(jsonArray);
    }

    public void setCheckSimCard(String checkSimCard) {
        this.checkSimCard = checkSimCard;
    }

    /**
     * Reuses an existing group bean rather than creating a new one, and hands it the array through
     * setJArr.
     */
    public void setCustomGroupInfo(JSONArray jsonArray) {
        if (umsCustomGroupInfoBean == null) {
            umsCustomGroupInfoBean = new UMSCustomGroupInfoBean();
        }
        umsCustomGroupInfoBean.setJArr(jsonArray);
    }

    public void setExpressAds(JSONArray jsonArray) {
        this.expressads = parseAdList(jsonArray);
    }

    public void setExpressOrQMOLink(String expressOrQMOLinkStr) {

        // Result length equals the number of comma parts, so it is not fixed at two. Spaces around
        // a number are ignored; a part that is not a number leaves the previous value.
        String[] sStr = expressOrQMOLinkStr.split(",");
        int[] newLink = new int[sStr.length];
        try {
            for (int o = 0; o < sStr.length; o++) {
                newLink[o] = (new Integer(sStr[o].trim())).intValue();
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
            return;
        }

        // The array is swapped in only after every part has parsed, so "2,x" keeps the old values
        // whole rather than half-updated.
        this.expressOrQMOLink = newLink;
    }

    public void setFullAds(JSONArray jsonArray) {
        this.fullads = parseAdList(jsonArray);
    }

    public void setInterstitialAds(JSONArray jsonArray) {
        this.interstitialads = parseAdList(jsonArray);
    }

    /**
     * Text that is not a JSON object leaves the previous value, which is null by default.
     */
    public void setOpenRealName(String rn) {
        try {
            this.openRealName = new JSONObject(rn);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void setPrivacySwitch(String checkPrivacy) {
        this.checkPrivacy = checkPrivacy;
    }

    /**
     * Each set*Ads method replaces the list wholesale; passing null gives an empty list, not null.
     */
    public void setRewardAds(JSONArray jsonArray) {
        this.rewardads = parseAdList(jsonArray);
    }

    public void setSplashAds(JSONObject jsonObject) {
        this.splashads = parseInfoBean(jsonObject);
    }

    public String toString() {
        String rewardAdsStr = "null";
        if (this.rewardads != null) {
            rewardAdsStr = this.rewardads.toString();
        }
        String expressAdsStr = "null";
        if (this.expressads != null) {
            expressAdsStr = this.expressads.toString();
        }
        String interstitialAdsStr = "null";
        if (this.interstitialads != null) {
            interstitialAdsStr = this.interstitialads.toString();
        }
        String splashAdsStr = "null";
        if (this.splashads != null) {
            splashAdsStr = this.splashads.toString();
        }
        String fullAdsStr = "null";
        if (this.fullads != null) {
            fullAdsStr = this.fullads.toString();
        }
        String bannerAdsStr = "null";
        if (this.bannerads != null) {
            bannerAdsStr = this.bannerads.toString();
        }
        return "ConfigBean{" +
                "\nopenRealName=" + String.valueOf(this.openRealName) +
                "\ncheckPrivacy=" + this.checkPrivacy +
                "\ncheckSimCard=" + this.checkSimCard +

                "\nexpressOrQMOLink=" + Arrays.toString(this.expressOrQMOLink) +

                "\nrewardads=" + rewardAdsStr +
                "\nexpressads=" + expressAdsStr +
                "\ninterstitialads=" + interstitialAdsStr +
                "\nsplashads=" + splashAdsStr +
                "\nfullads=" + fullAdsStr +
                "\nbannerads=" + bannerAdsStr +
                '\n' +
                '}';
    }
}
