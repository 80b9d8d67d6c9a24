// Stand-in for the TopOn (AnyThink) SDK: com.anythink.nativead.api.NativeAd, one loaded native ad.
// renderAdView puts the renderer's plain view into the ATNativeAdView; prepare reports the impression and
// the start, and a tap on the view reports a click.
package com.anythink.nativead.api;

import android.view.View;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATSDK;
import com.anythink.nativead.unitgroup.api.CustomNativeAd;

public class NativeAd {
    private final ATAdInfo info;
    private final CustomNativeAd material;
    private ATNativeEventListener listener;

    NativeAd(ATAdInfo info) {
        this.info = info;
        this.material = new CustomNativeAd("Ad " + info.getNetworkPlacementId(), "A stand-in native ad") {};
    }

    public void setNativeEventListener(ATNativeEventListener listener) {
        this.listener = listener;
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    public void renderAdView(ATNativeAdView adView, ATNativeAdRenderer renderer) {
        View view = renderer.createView(adView.getContext(), 0);
        renderer.renderAdView(view, material);
        adView.removeAllViews();
        adView.addView(view);
    }

    public void prepare(final ATNativeAdView adView) {
        adView.setOnClickListener(v -> {
            if (listener != null) listener.onAdClicked(adView, info);
        });
        ATSDK.standInPost(() -> {
            if (listener == null) return;
            listener.onAdImpressed(adView, info);
            listener.onAdVideoStart(adView);
        }, 0);
    }
}
