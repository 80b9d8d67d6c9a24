// Stand-in for the TopOn (AnyThink) SDK: com.anythink.nativead.unitgroup.api.CustomNativeAd, the material of a native ad.
package com.anythink.nativead.unitgroup.api;

public abstract class CustomNativeAd {
    private final String title;
    private final String descriptionText;

    protected CustomNativeAd(String title, String descriptionText) {
        this.title = title;
        this.descriptionText = descriptionText;
    }

    public String getTitle() { return title; }

    public String getDescriptionText() { return descriptionText; }
}
