/*
 * Declares the public interstitial ad contract: read the load and play state, check readiness,
 * load and show with parameters, and attach a QMOInterstitialHandler. Like the full video
 * contract, it has no container or close methods.
 */
package com.dalrorex.core.api.ad;

import com.dalrorex.core.api.ad.enums.LoadState;
import com.dalrorex.core.api.ad.enums.PlayState;
import com.dalrorex.core.api.handler.QMOInterstitialHandler;
import com.dalrorex.core.api.info.AdParamInfo;

public abstract class QMOInterstitialAd {

    public abstract LoadState getLoadState();

    public abstract PlayState getPlayState();

    public abstract boolean isAdReady();

    public abstract void load(AdParamInfo paramInfo);

    public abstract void show(AdParamInfo paramInfo);

    public abstract void setAdListener(QMOInterstitialHandler listener);
}
