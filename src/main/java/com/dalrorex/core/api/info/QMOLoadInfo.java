package com.dalrorex.core.api.info;

/**
 * The ad a reward video slot holds loaded and not yet played.
 */
public class QMOLoadInfo {

    public String id = null;
    public String playId = null;
    public double ecpm = 0;
    public String playAdAppName = null;
    public String playAdAppDesc = null;
    public String playAdPackageName = null;
    public String playAdPlatformType = null;
    public String playAdAppIcon = null;
}
