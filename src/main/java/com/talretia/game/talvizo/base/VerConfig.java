/*
 * Mutable bean that holds one version control answer: a numeric restriction level, the caller's IP
 * and region, the server time, a cheating-check value and several string settings, with JSON text
 * kept beside them. Each field keeps its default, 0 or null, until it is set. No setter checks
 * ranges, so level can hold values outside 0 to 2.
 */
package com.talretia.game.talvizo.base;

/**
 * Version control config from getIp.action: the restriction level (0 high, 1 middle, 2 low) and the
 * settings of the "open" object; ConfigHolder fills it.
 */
public class VerConfig {
    private int level;
    /**
     * The IP address text as received, with no parsing or validation here.
     */
    private String ipAddr;
    /**
     * The server time stays the string received, so any conversion to a number or a date is left
     * to the reader.
     */
    private String serverTime;
    /**
     * An int setting, and any value is stored as given.
     */
    private int checkCheating;
    private String codeVer;
    private String status;
    private String timeLimit;
    /**
     * The package blacklist is one string, and splitting it into names is left to the reader.
     */
    private String pkgBlackList;
    /**
     * The report settings are stored as strings rather than booleans, and so is reportPkgOnceUser.
     */
    private String reportPkgOnceDaily;
    private String reportPkgOnceUser;
    /**
     * JSON text kept beside the separate fields, and the setters do not keep the two in step.
     */
    private String verConfigJsonData;
    private IpArea ipArea;

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getIpAddr() {
        return ipAddr;
    }

    public void setIpAddr(String ipAddr) {
        this.ipAddr = ipAddr;
    }

    public String getServerTime() {
        return serverTime;
    }

    public void setServerTime(String serverTime) {
        this.serverTime = serverTime;
    }

    public int getCheckCheating() {
        return checkCheating;
    }

    public void setCheckCheating(int checkCheating) {
        this.checkCheating = checkCheating;
    }

    public String getCodeVer() {
        return codeVer;
    }

    public void setCodeVer(String codeVer) {
        this.codeVer = codeVer;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getTimeLimit() {
        return timeLimit;
    }

    public void setTimeLimit(String timeLimit) {
        this.timeLimit = timeLimit;
    }

    public String getPkgBlackList() {
        return pkgBlackList;
    }

    public void setPkgBlackList(String pkgBlackList) {
        this.pkgBlackList = pkgBlackList;
    }

    public String getReportPkgOnceDaily() {
        return reportPkgOnceDaily;
    }

    public void setReportPkgOnceDaily(String reportPkgOnceDaily) {
        this.reportPkgOnceDaily = reportPkgOnceDaily;
    }

    public String getReportPkgOnceUser() {
        return reportPkgOnceUser;
    }

    public void setReportPkgOnceUser(String reportPkgOnceUser) {
        this.reportPkgOnceUser = reportPkgOnceUser;
    }

    public String getVerConfigJsonData() {
        return verConfigJsonData;
    }

    public void setVerConfigJsonData(String verConfigJsonData) {
        this.verConfigJsonData = verConfigJsonData;
    }

    public IpArea getIpArea() {
        return ipArea;
    }

    public void setIpArea(IpArea ipArea) {
        this.ipArea = ipArea;
    }

    /**
     * Where the server placed the player's IP.
     */
    public class IpArea {
        /**
         * IpArea is an inner class and not static, so creating one needs an enclosing VerConfig,
         * as in verConfig.new IpArea().
         */
        private String city;
        private String country;
        private String province;

        public String getCity() {
            return city;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public String getCountry() {
            return country;
        }

        public void setCountry(String country) {
            this.country = country;
        }

        public String getProvince() {
            return province;
        }

        public void setProvince(String province) {
            this.province = province;
        }
    }
}
