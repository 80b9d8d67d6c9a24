// Stand-in for the TopOn (AnyThink) SDK: com.anythink.banner.api.ATBannerView, a banner the app puts in its container.
// loadAd is answered on the main looper (failed for an empty placement id) and fills the view with a plain
// text; the show is reported each time the loaded banner is attached to a window; a tap reports a click.
package com.anythink.banner.api;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATSDK;
import com.anythink.core.api.AdError;

public class ATBannerView extends FrameLayout {
    private String placementId;
    private ATBannerListener listener;
    private ATAdInfo info;
    private boolean shown;

    public ATBannerView(Context context) {
        super(context);
    }

    public void setPlacementId(String placementId) {
        this.placementId = placementId;
    }

    public void setBannerAdListener(ATBannerListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        ATSDK.standInPost(() -> {
            AdError error = ATSDK.standInLoadError(placementId);
            if (error != null) {
                listener.onBannerFailed(error);
                return;
            }
            info = ATSDK.standInInfo(placementId);
            shown = false;
            removeAllViews();
            TextView text = new TextView(getContext());
            text.setText("Ad " + placementId);
            text.setTextColor(Color.BLACK);
            text.setBackgroundColor(Color.LTGRAY);
            text.setGravity(Gravity.CENTER);
            addView(text, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            setOnClickListener(v -> listener.onBannerClicked(info));
            listener.onBannerLoaded();
            reportShow();
        }, 0);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        reportShow();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        shown = false;
    }

    private void reportShow() {
        if (info != null && !shown && isAttachedToWindow()) {
            shown = true;
            listener.onBannerShow(info);
        }
    }

    public void destroy() {
        removeAllViews();
        info = null;
    }
}
