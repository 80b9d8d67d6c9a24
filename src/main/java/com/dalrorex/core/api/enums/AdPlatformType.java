/*
 * Names the supported ad platforms by lowercase string keys. fromString compares each key from
 * values() ignoring case, so "GDT" and "gdt" both give GDT. An unknown or null string yields null.
 */
package com.dalrorex.core.api.enums;

public enum AdPlatformType {

    MOBRAIN("mobrain"),
    //TOPON广告平台
    TOPON("topon"),
    GDT("gdt"),
    KS("ks"),
    CSJ("csj"),
    HYAD("hyad"),
    //qmo广告平台
    QMO("qmo"),
    //Deeplink调起广告平台
    DEEPLINK("deeplink"),
    //sigmob广告平台
    SIGMOB("sigmob"),
    LETO("leto"),
    //MINTEGRAL广告平台
    MINTEGRAL("mintegral");


    public final String value;

    AdPlatformType(String value) {
        this.value = value;
    }

    public static AdPlatformType fromString(String str) {
        for (AdPlatformType type : values()) {
            if (type.value().equalsIgnoreCase(str)) {
                return type;
            }
        }
        return null;
    }

    public String value() {
        return value;
    }
}
