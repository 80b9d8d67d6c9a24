/*
 * Turns a loaded ad-list response into a list of Ad objects for an OnGetAdListListener. The loader
 * parses the response for the ad type, and unless a raw response was asked for, the array is then
 * passed through SdkUtils.pickWeighted with the "table" key. Each entry is parsed into an Ad up to
 * the limit, and the list goes to the ReportManager singleton as shown before the listener
 * receives it.
 */
package app.ad.data;

import com.talretia.game.talvizo.base.Ad;
import com.talretia.game.talvizo.base.OnGetAdListListener;

import java.util.ArrayList;

import org.json.JSONArray;

import app.report.callback.SimpleListener;
import sdk.base.core.impl.app.logic.ReportManager;
import sdk.helper.SdkUtils;

public class AdListCallback implements SimpleListener {
    public final AdListLoader loader;
    public final String adType;
    public final boolean rawResponse;
    public final int limit;
    public final OnGetAdListListener resultListener;

    public AdListCallback(AdListLoader adListLoader, String adType, boolean rawResponse, int limit, OnGetAdListListener resultListener) {
        this.loader = adListLoader;
        this.adType = adType;
        this.rawResponse = rawResponse;
        this.limit = limit;
        this.resultListener = resultListener;
    }

    @Override
    public void onLoaded(String response) {
        JSONArray adArray = AdListLoader.parseAdList(this.loader, response, this.adType);
        if (!this.rawResponse) {
            adArray = SdkUtils.pickWeighted(adArray, "table");
        }

        ArrayList<Ad> adList;
        // A null or empty array gives null rather than an empty list, both to the show report and
        // to the listener.
        if (adArray == null || adArray.length() == 0) {
            adList = null;
        } else {
            adList = new ArrayList<Ad>();
            for (int i = 0; i < adArray.length(); i++) {
                Ad ad = this.loader.parseAd(adArray.optJSONObject(i));
                // Entries for which parseAd returns null are skipped and do not count toward the
                // limit.
                if (ad == null) {
                    continue;
                }
                // The size check comes before the add, so at most limit ads are kept: with a limit
                // of 2 and five parseable entries, the loop breaks on the third. A limit of 0 or
                // less yields an empty, non-null list.
                if (adList.size() >= this.limit) {
                    break;
                }
                adList.add(ad);
            }
        }

        ReportManager.Holder.INSTANCE.instance.reportAdShow(adList);
        this.resultListener.onResult(adList);
    }
}
