/*
 * Declares the public express ad contract: read the load and play state, check readiness, load,
 * show and close with parameters, attach a QMOExpressHandler, and set the parent container. Apart
 * from isAdReady, its method names match those of BaseAdapterExpressAd.
 */
package com.dalrorex.core.api.ad;

import android.view.ViewGroup;

import com.dalrorex.core.api.ad.enums.LoadState;
import com.dalrorex.core.api.ad.enums.PlayState;
import com.dalrorex.core.api.handler.QMOExpressHandler;
import com.dalrorex.core.api.info.AdParamInfo;

public abstract class QMOExpressAd {

    public abstract LoadState getLoadState();

    public abstract PlayState getPlayState();

    public abstract boolean isAdReady();

    public abstract void load(AdParamInfo paramInfo);

    public abstract void show(AdParamInfo paramInfo);

    public abstract void setAdListener(QMOExpressHandler listener);

    public abstract void close(AdParamInfo paramInfo);

    public abstract void setParentViewGroup(ViewGroup viewGroup);
}
