/*
 * Mutable data holder describing a shown ad and the app it promotes, plus its start and end times
 * and whether it was clicked. Every field starts at its Java default (null, 0 or false) until its
 * setter runs, and no value is checked or derived.
 */
package com.talretia.game.talvizo.base;

/**
 * The shown ad and its app, handed to TalvizoApi.reportAdColseEvent when a video ad closes.
 */
public class AdAppInfo {
    /**
     * mainAdPosition and subAdPosition are separate strings; nothing here combines them.
     */
    private String mainAdPosition;
    private String subAdPosition;
    private String platform;
    private String sceneCode;
    private String pkgName;
    private String appName;
    private String icon;
    private String downloadUrl;
    private String description;
    /**
     * adInfo is plain text, so any structured ad data must be serialized by the caller before it
     * is set.
     */
    private String adInfo;
    /**
     * startTime and endTime are longs defaulting to 0; this class fixes no unit and does not
     * require endTime to come after startTime.
     */
    private long startTime;
    private long endTime;

    public String getMainAdPosition() {
        return mainAdPosition;
    }

    public void setMainAdPosition(String mainAdPosition) {
        this.mainAdPosition = mainAdPosition;
    }

    public String getSubAdPosition() {
        return subAdPosition;
    }

    public void setSubAdPosition(String subAdPosition) {
        this.subAdPosition = subAdPosition;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public String getSceneCode() {
        return sceneCode;
    }

    public void setSceneCode(String sceneCode) {
        this.sceneCode = sceneCode;
    }

    public String getPkgName() {
        return pkgName;
    }

    public void setPkgName(String pkgName) {
        this.pkgName = pkgName;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getAdInfo() {
        return adInfo;
    }

    public void setAdInfo(String adInfo) {
        this.adInfo = adInfo;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    /**
     * Declared after the time accessors but part of the same record; it defaults to false, so an
     * unset value reads as not clicked.
     */
    private boolean click;

    public boolean isClick() {
        return click;
    }

    public void setClick(boolean click) {
        this.click = click;
    }
}
