/*
 * Plain holder for one APK file found on the device: its package, path, label, version and
 * download time. Values go in through the setters and come back through the getters, and toString
 * prints every field for logging.
 */
package com.talretia.game.talvizo.base;

/**
 * An APK file found by DownloadAppScanner.
 */
public class DownloadAppInfo {
    private String packageName;
    private String path;
    private String appName;
    private int versionCode;
    private String versionName;
    /**
     * The download time is a long, and this class does not fix its unit or clock, so it holds
     * whatever the scanner stores.
     */
    private long downloadTime;

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public long getDownloadTime() {
        return downloadTime;
    }

    public void setDownloadTime(long downloadTime) {
        this.downloadTime = downloadTime;
    }

    /**
     * Prints the fields in declaration order, and a null string shows as the text null.
     */
    @Override
    public String toString() {
        return "DownloadAppInfo{packageName=" + packageName + ", path=" + path + ", appName=" + appName
                + ", versionCode=" + versionCode + ", versionName=" + versionName + ", downloadTime=" + downloadTime + "}";
    }
}
