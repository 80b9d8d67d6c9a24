/*
 * Maps each ad link kind to its string code "0", "1" or "2". fromString matches a code ignoring
 * case and returns null when nothing matches.
 */
package com.dalrorex.core.api.enums;

public enum AdLinkType {

    //全部广告
    All("0"),
    //导出广告
    EXPORT("1"),
    //圈内广告
    CIRCLE_INNER("2");
    public final String value;

    AdLinkType(String value) {
        this.value = value;
    }

    public static AdLinkType fromString(String str) {
        for (AdLinkType type : values()) {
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
