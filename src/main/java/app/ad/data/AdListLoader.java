/*
 * Fetches two ad data sets for the current game ID from a CDN and keeps the raw JSON text both in
 * fields and in persistent config storage. It also turns ad entries into normalized JSONObjects
 * and Ad beans. Each request overload first reads the stored copy. Once its load flag is set, it
 * hands that copy back at once; otherwise it starts an HTTP request whose callback updates the
 * field, the stored copy and the flag, then notifies the listener. parseAdList filters a raw array
 * by category for a type and feeds each match to buildAdJson, whose output parseAd maps onto an
 * Ad; a shared instance is exposed through Holder.
 */
package app.ad.data;

import com.talretia.game.talvizo.base.Ad;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import sdk.helper.SdkUtils;
import app.report.callback.AdIconCallback;
import app.report.callback.SimpleListener;
import app.talvizo.support.HttpCallback;
import app.talvizo.support.Logger;
import app.talvizo.support.ReportInfoAccessor;
import app.talvizo.support.Config;

// 广告列表加载器
public class AdListLoader {

    /**
     * Raw advlist.json text. It is overwritten from storage at the start of every icon request, so
     * it reflects the last persisted response rather than only this instance's fetches.
     */
    public String iconJson = ""; // advlist
    public String suggestJson = ""; // suggest

    /**
     * Each flag is set after any completion, whether success, empty body or failure, so later
     * calls on the same instance never hit the network again.
     */
    public boolean iconLoaded = false;
    public boolean suggestLoaded = false;


    public void request(final AdIconCallback listener) {
        // Reading the persisted value first means a failed or empty fetch still hands the listener
        // the list saved by an earlier successful run.
        iconJson = Config.Singleton.INSTANCE.manager.getValue("TALVIZOIconAdDatas", "").toString();
        // When already loaded, the listener gets the stored copy just read, which matches the last
        // successful response.
        if(iconLoaded) {
            if(listener != null) {
                listener.onLoaded(iconJson);
            }
            return;
        }
        StringBuffer url = new StringBuffer();
        url.append("https://cdn.minigame-ads.example");
        url.append("/ad/");
        url.append(ReportInfoAccessor.getGameId());
        url.append("/advlist.json");
        Logger.i("ad", "loadIconData-url--" + url.toString());
        SdkUtils.startRequest(url.toString(), new HttpCallback() {
            @Override
            public void onSuccess(String response) {
                Logger.i("ad", "loadIconData-response--" + response);
                // Only a non-empty body replaces the field and the stored copy; a null or empty
                // body keeps the earlier persisted data.
                if (response != null && !response.isEmpty()) {
                    iconJson = response;
                    Config.Singleton.INSTANCE.manager.putValue("TALVIZOIconAdDatas", response);
                    iconLoaded = true;
                    if(listener != null) {
                        listener.onLoaded(iconJson);
                    }
                } else {
                    Logger.i("ad", "loadIconData--response is null");
                    iconLoaded = true;
                    if(listener != null) {
                        listener.onLoaded(iconJson);
                    }
                }
            }

            @Override
            public void onFailure(String error) {
                // Failure also marks the load as done, so there is no retry; the listener receives
                // whatever was read from storage.
                iconLoaded = true;
                if(listener != null) {
                    listener.onLoaded(iconJson);
                }
                Logger.i("ad", "loadIconData-error--" + error);
            }
        });
    }

    /**
     * Returns null, not an empty array, when nothing matches or the response is not a JSON array.
     * An entry without an integer "category" throws, which stops the loop and keeps only the
     * entries collected before it. An unrecognized type passes every entry through. Example: type
     * "video" over categories [2, 3, 3] yields two built objects.
     */
    public static JSONArray parseAdList(AdListLoader loader, String response, String type) {
        JSONArray ads = null;
        try {
            JSONArray items = new JSONArray(response);
            int len = items.length();
            for (int i = 0; i < len; i++) {
                JSONObject item = items.getJSONObject(i);
                int cat = item.getInt("category");
                // Banner and icon both select category 2.
                if ("banner".equals(type) && cat != 2) {
                    continue;
                }
                if ("icon".equals(type) && cat != 2) {
                    continue;
                }
                if ("video".equals(type) && cat != 3) {
                    continue;
                }
                if ("excitation".equals(type) && cat != 12) {
                    continue;
                }
                if ("esa".equals(type) && cat != 14) {
                    continue;
                }
                // Suggest keeps categories 0 through 4 and skips everything else.
                if ("suggest".equals(type) && cat != 2
                        && cat != 0
                        && cat != 1
                        && cat != 3
                        && cat != 4) {
                    continue;
                }
                if (ads == null) {
                    ads = new JSONArray();
                }
                ads.put(loader.buildAdJson(item));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ads;
    }

    // Prefixes relative addresses with the CDN host and the given path; a missing field's -1 stays
    public final JSONObject resolveUrl(JSONObject ads, String key, String realaddr) {
        // isNull is true both for an absent key and for a JSON null, so neither is rewritten.
        if (ads.isNull(key)) {
            return ads;
        }
        String url = ads.optString(key);
        if (url.isEmpty() || "-1".equals(url)) {
            return ads;
        }
        if (!url.startsWith("http")) {
            url = "https://cdn.minigame-ads.example" + realaddr + url;
            try {
                ads.put(key, url);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return ads;
    }

    /**
     * Copies each known field as a string and fills absent ones with a fixed default: -1, "",
     * numeric 0 or the string "0" depending on the field. Fields not listed are dropped. Returns
     * null for null input, and a partly filled object if a put throws.
     */
    public final JSONObject buildAdJson(JSONObject pro) {
        if (pro == null) {
            return null;
        }
        JSONObject ads = new JSONObject();
        try {
            // realxaddr is read only when realaddr exists, so entries without realaddr get no
            // prefix from either.
            String realaddr = "";
            String realxaddr = "";
            if (!pro.isNull("realaddr")) {
                realaddr = pro.optString("realaddr");
                realxaddr = pro.optString("realxaddr");
            }

            if (pro.isNull("adid")) {
                ads.put("adid", -1);
            } else {
                ads.put("adid", pro.optString("adid"));
            }

            // ad_image, atlas_config, atlas_photo, audi and image get realxaddr prepended here. Of
            // these, ad_image and image may also get the host and realaddr added later if the
            // result still lacks "http".
            if (!pro.isNull("ad_image")) {
                ads.put("ad_image", realxaddr + pro.optString("ad_image"));
            }
            if (pro.isNull("aid")) {
                ads.put("aid", -1);
            } else {
                ads.put("aid", pro.optString("aid"));
            }
            if (pro.isNull("appid")) {
                ads.put("appid", -1);
            } else {
                // Bit 8 of platform, combined with no non-empty download_url, blanks the appid.
                // Example: platform "9" (8 + 1) has the bit set, and "4" does not.
                if ((SdkUtils.parseInt(pro.optString("platform")) & 8) == 8
                        && !SdkUtils.isNoEmptyJson(pro.optString("download_url"))) {
                    ads.put("appid", "");
                } else {
                    ads.put("appid", pro.optString("appid"));
                }

            }
            if (pro.isNull("atlas_config")) {
                ads.put("atlas_config", "");
            } else {
                ads.put("atlas_config", realxaddr + pro.optString("atlas_config"));
            }
            if (pro.isNull("atlas_photo")) {
                ads.put("atlas_photo", "");
            } else {
                ads.put("atlas_photo", realxaddr + pro.optString("atlas_photo"));
            }
            if (pro.isNull("audi")) {
                ads.put("audi", "");
            } else {
                ads.put("audi", realxaddr + pro.optString("audi"));
            }
            if (pro.isNull("banner")) {
                ads.put("banner", -1);
            } else {
                ads.put("banner", pro.optString("banner"));
            }
            if (pro.isNull("button")) {
                ads.put("button", -1);
            } else {
                ads.put("button", pro.optString("button"));
            }
            if (pro.isNull("category")) {
                ads.put("category", -1);
            } else {
                ads.put("category", pro.optString("category"));
            }
            if (pro.isNull("city_hide")) {
                ads.put("city_hide", -1);
            } else {
                ads.put("city_hide", pro.optString("city_hide"));
            }
            if (pro.isNull("city_show")) {
                ads.put("city_show", -1);
            } else {
                ads.put("city_show", pro.optString("city_show"));
            }
            if (pro.isNull("classify")) {
                ads.put("classify", -1);
            } else {
                ads.put("classify", pro.optString("classify"));
            }
            if (pro.isNull("coins")) {
                ads.put("coins", "");
            } else {
                ads.put("coins", pro.optString("coins"));
            }
            if (pro.isNull("count")) {
                // Unlike points_number and default_points_number, the count default is the number
                // 0, not the string "0".
                ads.put("count", 0);
            } else {
                ads.put("count", pro.optString("count"));
            }
            if (pro.isNull("description")) {
                ads.put("description", "");
            } else {
                ads.put("description", pro.optString("description"));
            }
            if (pro.isNull("download_url")) {
                ads.put("download_url", "");
            } else {
                ads.put("download_url", pro.optString("download_url"));
            }
            if (pro.isNull("end_time")) {
                ads.put("end_time", "");
            } else {
                ads.put("end_time", pro.optString("end_time"));
            }
            if (pro.isNull("icon")) {
                ads.put("icon", -1);
            } else {
                ads.put("icon", pro.optString("icon"));
            }
            if (pro.isNull("id")) {
                ads.put("id", -1);
            } else {
                ads.put("id", pro.optString("id"));
            }
            if (pro.isNull("image")) {
                ads.put("image", -1);
            } else {
                // An empty image stays empty instead of becoming realxaddr alone, so resolveUrl
                // skips it.
                if (pro.optString("image").isEmpty()) {
                    ads.put("image", pro.optString("image"));
                } else {
                    ads.put("image", realxaddr + pro.optString("image"));
                }
            }
            if (pro.isNull("is_bold")) {
                ads.put("is_bold", "");
            } else {
                ads.put("is_bold", pro.optString("is_bold"));
            }
            if (pro.isNull("jump_url")) {
                ads.put("jump_url", "");
            } else {
                ads.put("jump_url", pro.optString("jump_url"));
            }
            if (pro.isNull("only_seven_day_show")) {
                ads.put("only_seven_day_show", "");
            } else {
                ads.put("only_seven_day_show", pro.optString("only_seven_day_show"));
            }
            // Tested by emptiness of optString rather than isNull, so an absent key and an empty
            // value both give "".
            if (pro.optString("openTimes").isEmpty()) {
                ads.put("openTimes", "");
            } else {
                ads.put("openTimes", pro.optString("openTimes"));
            }
            if (pro.isNull("page")) {
                ads.put("page", -1);
            } else {
                ads.put("page", pro.optString("page"));
            }
            if (pro.isNull("plan_number")) {
                ads.put("plan_number", -1);
            } else {
                ads.put("plan_number", pro.optString("plan_number"));
            }
            if (pro.isNull("platform")) {
                ads.put("platform", "");
            } else {
                ads.put("platform", pro.optString("platform"));
            }
            if (pro.isNull("sex")) {
                ads.put("sex", -1);
            } else {
                ads.put("sex", pro.optString("sex"));
            }
            if (pro.isNull("show_position")) {
                ads.put("show_position", -1);
            } else {
                ads.put("show_position", pro.optString("show_position"));
            }
            if (pro.isNull("sort")) {
                ads.put("sort", "");
            } else {
                ads.put("sort", pro.optString("sort"));
            }
            if (pro.isNull("start_time")) {
                ads.put("start_time", "");
            } else {
                ads.put("start_time", pro.optString("start_time"));
            }
            if (pro.isNull("table")) {
                ads.put("table", -1);
            } else {
                ads.put("table", pro.optString("table"));
            }
            if (pro.isNull("title")) {
                ads.put("title", "");
            } else {
                ads.put("title", pro.optString("title"));
            }

            if (pro.isNull("title_bg")) {
                ads.put("title_bg", -1);
            } else {
                ads.put("title_bg", pro.optString("title_bg"));
            }

            if (pro.isNull("default_points_number")) {
                ads.put("default_points_number", "0");
            } else {
                ads.put("default_points_number", pro.optString("default_points_number"));
            }

            if (pro.isNull("video_address")) {
                ads.put("video_address", "");
            } else {
                ads.put("video_address", pro.optString("video_address"));
            }

            if (pro.isNull("md5")) {
                ads.put("md5", "");
            } else {
                ads.put("md5", pro.optString("md5"));
            }

            if (pro.isNull("video_image")) {
                ads.put("video_image", "");
            } else {
                ads.put("video_image", pro.optString("video_image"));
            }

            if (pro.isNull("points_number")) {
                ads.put("points_number", "0");
            } else {
                ads.put("points_number", pro.optString("points_number"));
            }

            if (pro.isNull("gender_tag")) {
                ads.put("gender_tag", "0");
            } else {
                ads.put("gender_tag", pro.optString("gender_tag"));
            }

            // Reads appid from the raw entry, not the blanked value written above. An entry with
            // an appid gets its button text even when its appid output was set to "". Without an
            // appid, a localized template is formatted with the table value, choosing the download
            // wording when platform bit 8 is set.
            if (pro.isNull("appid") || pro.optString("appid").isEmpty()) {
                if ((SdkUtils.parseInt(pro.optString("platform")) & 8) == 8) {
                    ads.put(
                            "buttonWord",
                            String.format(
                                    AppResAccessor.getString("string_ad_btn_download_with_name"),
                                    pro.optString("table")));
                } else {
                    ads.put(
                            "buttonWord",
                            String.format(
                                    AppResAccessor.getString("string_ad_btn_openpage_with_name"),
                                    pro.optString("table")));
                }
            } else {
                ads.put("buttonWord", pro.optString("button"));
            }

            // Runs after every field is filled, so -1 and "" defaults pass through unchanged. Only
            // these five keys are made absolute; jump_url, download_url and the atlas fields are
            // not.
            resolveUrl(ads, "image", realaddr);
            resolveUrl(ads, "icon", realaddr);
            resolveUrl(ads, "ad_image", realaddr);
            resolveUrl(ads, "video_image", realaddr);
            resolveUrl(ads, "video_address", realaddr);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ads;
    }

    // suggest
    public void request(final SimpleListener listener) {
        // Same flow as the icon request, against version.json and its own storage key and flag.
        suggestJson = Config.Singleton.INSTANCE.manager.getValue("TALVIZOSuggestAdDatas", "").toString();
        if(suggestLoaded) {
            if(listener != null) {
                listener.onLoaded(suggestJson);
            }
            return;
        }
        StringBuffer url = new StringBuffer();
        url.append("https://cdn.minigame-ads.example");
        url.append("/ad/");
        url.append(ReportInfoAccessor.getGameId());
        url.append("/version.json");
        Logger.i("ad", "loadSuggestData-url--" + url.toString());
        SdkUtils.startRequest(url.toString(), new HttpCallback() {
            @Override
            public void onSuccess(String response) {
                Logger.i("ad", "loadSuggestData-response--" + response);
                // As with icons, an empty body leaves the persisted suggest data in place.
                if (response != null && !response.isEmpty()) {
                    suggestJson = response;
                    Config.Singleton.INSTANCE.manager.putValue(
                            "TALVIZOSuggestAdDatas", response);
                    suggestLoaded = true;
                    if(listener != null) {
                        listener.onLoaded(suggestJson);
                    }
                } else {
                    Logger.i("ad", "loadSuggestData--response is null");
                    suggestLoaded = true;
                    if(listener != null) {
                        listener.onLoaded(suggestJson);
                    }
                }
            }

            @Override
            public void onFailure(String error) {
                // Here the listener is notified before suggestLoaded is set. A request made from
                // inside onLoaded on this path starts another fetch.
                Logger.i("ad", "loadSuggestData-error--" + error);
                if(listener != null) {
                    listener.onLoaded(suggestJson);
                }
                suggestLoaded = true;
            }
        });
    }

    /**
     * Expects buildAdJson output, where defaults such as -1 come back as the string "-1". For a
     * key missing from the object, optString yields "". The computed buttonWord becomes the button
     * text, not the raw button field.
     */
    public final Ad parseAd(JSONObject data) {
        if(data == null)
            return null;
        Ad ad = new Ad();
        ad.setAdid(data.optString("adid"));
        ad.setAdImage(data.optString("ad_image"));
        ad.setAid(data.optString("aid"));
        ad.setAppId(data.optString("appid"));
        ad.setAtlasConfig(data.optString("atlas_config"));
        ad.setAtlasPhoto(data.optString("atlas_photo"));
        ad.setAudi(data.optString("audi"));
        ad.setBanner(data.optString("banner"));
        ad.setButtonText(data.optString("buttonWord"));
        ad.setCategory(data.optString("category"));
        ad.setCityHide(data.optString("city_hide"));
        ad.setCityShow(data.optString("city_show"));
        ad.setClassify(data.optString("classify"));
        ad.setCoins(data.optString("coins"));
        ad.setCount(data.optString("count"));
        ad.setDescription(data.optString("description"));
        ad.setDownloadUrl(data.optString("download_url"));
        ad.setEndTime(data.optString("end_time"));
        ad.setIcon(data.optString("icon"));
        ad.setId(data.optString("id"));
        ad.setImage(data.optString("image"));
        ad.setIsBold(data.optString("is_bold"));
        ad.setJumpUrl(data.optString("jump_url"));
        ad.setOnlySevenDayShow(data.optString("only_seven_day_show"));
        ad.setOpenTimes(data.optString("openTimes"));
        ad.setPage(data.optString("page"));
        ad.setPlanNumber(data.optString("plan_number"));
        ad.setPlatform(data.optString("platform"));
        ad.setSex(data.optString("sex"));
        ad.setShowPosition(data.optString("show_position"));
        ad.setSort(data.optString("sort"));
        ad.setStartTime(data.optString("start_time"));
        ad.setTable(data.optString("table"));
        ad.setTitle(data.optString("title"));
        ad.setTitleBg(data.optString("title_bg"));
        ad.setDefaultPointsNumber(data.optString("default_points_number"));
        ad.setVideoAddress(data.optString("video_address"));
        ad.setMd5(data.optString("md5"));
        ad.setVideoImage(data.optString("video_image"));
        ad.setPointsNumber(data.optString("points_number"));
        ad.setGenderTag(data.optString("gender_tag"));

        return ad;
    }

    /**
     * The constructor is public, so extra instances can exist. Each has its own load flags but
     * reads and writes the same storage keys.
     */
    public AdListLoader() {
    }

    /**
     * Holds the shared loader, created when the enum initializes. The field is public and not
     * final, so callers can reach it or replace it.
     */
    public static enum Holder {
        INSTANCE;
        public AdListLoader instance = new AdListLoader();
    }

}
