// Stand-in for the TopOn (AnyThink) SDK: com.anythink.splashad.api.ATSplashAd.
// A load is answered on the main looper (failed for an empty placement id); a show puts a plain view in the
// given container and reports the show; a tap reports a click; the view is taken away and the dismiss reported
// after SHOW_MS, or at once on a tap.
package com.anythink.splashad.api;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATSDK;
import com.anythink.core.api.AdError;

public class ATSplashAd {
    static final long SHOW_MS = 3000;

    private final String placementId;
    private final ATSplashAdListener listener;
    private ATAdInfo readyInfo;

    public ATSplashAd(Context context, String placementId, ATSplashAdListener listener) {
        this.placementId = placementId;
        this.listener = listener;
    }

    public void loadAd() {
        ATSDK.standInPost(() -> {
            AdError error = ATSDK.standInLoadError(placementId);
            if (error != null) {
                listener.onNoAdError(error);
                return;
            }
            readyInfo = ATSDK.standInInfo(placementId);
            listener.onAdLoaded(false);
        }, 0);
    }

    public boolean isAdReady() {
        return readyInfo != null;
    }

    public void show(Activity activity, final ViewGroup container) {
        final ATAdInfo info = readyInfo;
        readyInfo = null;
        if (info == null) {
            ATSDK.standInPost(() -> listener.onNoAdError(new AdError("4001", "no ad ready", "", "show before load")), 0);
            return;
        }
        final TextView view = new TextView(activity);
        view.setText("Ad " + placementId);
        view.setTextColor(Color.BLACK);
        view.setBackgroundColor(Color.WHITE);
        view.setGravity(Gravity.CENTER);
        final Runnable dismiss = () -> {
            if (view.getParent() == null) return;
            container.removeView(view);
            listener.onAdDismiss(info);
        };
        view.setOnClickListener(v -> {
            listener.onAdClick(info);
            dismiss.run();
        });
        container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        ATSDK.standInPost(() -> listener.onAdShow(info), 0);
        ATSDK.standInPost(dismiss, SHOW_MS);
    }
}
