/*
 * Callback for the icon ad list that has the loader pick the icon entries out of the loaded JSON.
 * It builds an Ad for each entry the loader accepts and hands the resulting list to the listener.
 */
package sdk.base.core.impl.app.logic;

import com.talretia.game.talvizo.base.Ad;
import com.talretia.game.talvizo.base.OnGetIconAdListener;

import java.util.ArrayList;

import org.json.JSONArray;

import app.ad.data.AdListLoader;
import app.report.callback.AdIconCallback;

/**
 * Turns the icon ad list (advlist.json) into Ad objects for the listener; no ads gives null.
 */
public class RecommendInfoTask implements AdIconCallback {
    public final AdListLoader loader;
    public final OnGetIconAdListener listener;

    public RecommendInfoTask(AdListLoader loader, OnGetIconAdListener listener) {
        this.loader = loader;
        this.listener = listener;
    }

    @Override
    public void onLoaded(String json) {
        JSONArray adArray = AdListLoader.parseAdList(loader, json, "icon");
        // Stays null when parsing gives no array or an empty one. If entries exist but none of
        // them parse, the result is an empty list instead.
        ArrayList<Ad> ads = null;
        if (adArray != null && adArray.length() > 0) {
            ads = new ArrayList<>();
            for (int i = 0; i < adArray.length(); i++) {
                Ad ad = loader.parseAd(adArray.optJSONObject(i));
                if (ad != null) {
                    ads.add(ad);
                }
            }
        }
        // With a null listener the result is dropped.
        if (listener != null) {
            listener.onResult(ads);
        }
    }
}
