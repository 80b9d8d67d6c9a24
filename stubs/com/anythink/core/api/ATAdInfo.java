// Stand-in for the TopOn (AnyThink) SDK: com.anythink.core.api.ATAdInfo, the info of a loaded or shown ad.
package com.anythink.core.api;

public class ATAdInfo {
    private final String networkPlacementId;
    private final String adNetworkType;
    private final double ecpm;

    public ATAdInfo(String networkPlacementId, String adNetworkType, double ecpm) {
        this.networkPlacementId = networkPlacementId;
        this.adNetworkType = adNetworkType;
        this.ecpm = ecpm;
    }

    public String getNetworkPlacementId() { return networkPlacementId; }

    public String getAdNetworkType() { return adNetworkType; }

    public double getEcpm() { return ecpm; }

    @Override
    public String toString() {
        return "ATAdInfo{networkPlacementId=" + networkPlacementId + ", adNetworkType=" + adNetworkType + ", ecpm=" + ecpm + "}";
    }
}
