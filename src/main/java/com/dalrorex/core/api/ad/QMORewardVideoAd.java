/*
 * Declares the public reward video ad contract. Besides reading state, checking readiness,
 * loading, showing and attaching a QMORewardVideoHandler, it accepts a RewardCustomGroupInfo
 * grouping setting and returns a QMOLoadInfo describing the loaded ad. It has no container or
 * close methods.
 */
package com.dalrorex.core.api.ad;

import com.dalrorex.core.api.info.QMOLoadInfo;
import com.dalrorex.core.api.info.RewardCustomGroupInfo;

import com.dalrorex.core.api.ad.enums.LoadState;
import com.dalrorex.core.api.ad.enums.PlayState;
import com.dalrorex.core.api.handler.QMORewardVideoHandler;
import com.dalrorex.core.api.info.AdParamInfo;

public abstract class QMORewardVideoAd {

    public abstract LoadState getLoadState();

    public abstract PlayState getPlayState();

    public abstract boolean isAdReady();

    public abstract void load(AdParamInfo paramInfo);

    public abstract void show(AdParamInfo paramInfo);

    public abstract void setAdListener(QMORewardVideoHandler listener);

    public abstract void setCustomGroup(RewardCustomGroupInfo customGroup);

    public abstract QMOLoadInfo getLoadedAdInfo();
}
