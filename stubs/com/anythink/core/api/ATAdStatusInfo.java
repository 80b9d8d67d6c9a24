// Stand-in for the TopOn (AnyThink) SDK: com.anythink.core.api.ATAdStatusInfo, the ready state of a placement.
package com.anythink.core.api;

public class ATAdStatusInfo {
    private final ATAdInfo topAdInfo;

    public ATAdStatusInfo(ATAdInfo topAdInfo) {
        this.topAdInfo = topAdInfo;
    }

    /** The info of the ad ready to show, or null when none is loaded. */
    public ATAdInfo getATTopAdInfo() { return topAdInfo; }
}
