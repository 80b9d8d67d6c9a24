// Stand-in for the TopOn (AnyThink) SDK: com.anythink.nativead.api.ATNative, the native ad loader of a placement.
// A request is answered on the main looper (failed for an empty placement id); getNativeAd hands the loaded ad out once.
package com.anythink.nativead.api;

import android.content.Context;

import com.anythink.core.api.ATSDK;
import com.anythink.core.api.AdError;

public class ATNative {
    private final String placementId;
    private final ATNativeNetworkListener listener;
    private NativeAd loaded;

    public ATNative(Context context, String placementId, ATNativeNetworkListener listener) {
        this.placementId = placementId;
        this.listener = listener;
    }

    public void makeAdRequest() {
        ATSDK.standInPost(() -> {
            AdError error = ATSDK.standInLoadError(placementId);
            if (error != null) {
                listener.onNativeAdLoadFail(error);
                return;
            }
            loaded = new NativeAd(ATSDK.standInInfo(placementId));
            listener.onNativeAdLoaded();
        }, 0);
    }

    public NativeAd getNativeAd() {
        NativeAd ad = loaded;
        loaded = null;
        return ad;
    }
}
