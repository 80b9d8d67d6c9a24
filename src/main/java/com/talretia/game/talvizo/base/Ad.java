/*
 * Plain data holder for one ad list entry, with a private String field and a matching getter and
 * setter for each key. Nothing converts or checks values: numeric-looking, flag-looking and
 * time-looking entries stay as text, and any field never set reads as null. There is only the
 * default constructor, no equals or toString override, and instances are freely mutable.
 */
package com.talretia.game.talvizo.base;

/**
 * One entry of an ad list, every field as the text AdListLoader.parseAd copied from the list JSON.
 */
public class Ad {
    /**
     * All fields are String, including ones that read like numbers, flags or times such as count,
     * sort, coins, isBold, startTime and endTime; callers parse them and must allow for null.
     */
    private String adid;
    private String adImage;
    private String aid;
    private String appId;
    private String atlasConfig;
    private String atlasPhoto;
    private String audi;
    private String banner;
    private String buttonText;
    private String category;
    private String cityHide;
    private String cityShow;
    private String classify;
    private String coins;
    private String count;
    private String description;
    /**
     * downloadUrl, jumpUrl and videoAddress are stored as given, with no check that they are
     * well-formed.
     */
    private String downloadUrl;
    private String endTime;
    private String icon;
    /**
     * id, adid and aid are three independent fields; nothing here links them or derives one from
     * another.
     */
    private String id;
    private String image;
    private String isBold;
    private String jumpUrl;
    private String onlySevenDayShow;
    private String openTimes;
    private String page;
    private String planNumber;
    private String platform;
    /**
     * sex and genderTag are separate fields, and setting one leaves the other unchanged.
     */
    private String sex;
    private String showPosition;
    private String sort;
    private String startTime;
    private String table;
    private String title;
    private String titleBg;
    /**
     * defaultPointsNumber and pointsNumber are stored separately, with no fallback from one to the
     * other.
     */
    private String defaultPointsNumber;
    private String videoAddress;
    /**
     * md5 is kept as text as given; nothing here compares it with any downloaded content.
     */
    private String md5;
    private String videoImage;
    private String pointsNumber;
    private String genderTag;

    /**
     * Accessors return and store the references exactly, with no trimming, defaulting or null
     * checks, so each getter reflects the last setter call.
     */
    public String getAdid() {
        return adid;
    }

    public void setAdid(String adid) {
        this.adid = adid;
    }

    public String getAdImage() {
        return adImage;
    }

    public void setAdImage(String adImage) {
        this.adImage = adImage;
    }

    public String getAid() {
        return aid;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getAtlasConfig() {
        return atlasConfig;
    }

    public void setAtlasConfig(String atlasConfig) {
        this.atlasConfig = atlasConfig;
    }

    public String getAtlasPhoto() {
        return atlasPhoto;
    }

    public void setAtlasPhoto(String atlasPhoto) {
        this.atlasPhoto = atlasPhoto;
    }

    public String getAudi() {
        return audi;
    }

    public void setAudi(String audi) {
        this.audi = audi;
    }

    public String getBanner() {
        return banner;
    }

    public void setBanner(String banner) {
        this.banner = banner;
    }

    public String getButtonText() {
        return buttonText;
    }

    public void setButtonText(String buttonText) {
        this.buttonText = buttonText;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getCityHide() {
        return cityHide;
    }

    public void setCityHide(String cityHide) {
        this.cityHide = cityHide;
    }

    public String getCityShow() {
        return cityShow;
    }

    public void setCityShow(String cityShow) {
        this.cityShow = cityShow;
    }

    public String getClassify() {
        return classify;
    }

    public void setClassify(String classify) {
        this.classify = classify;
    }

    public String getCoins() {
        return coins;
    }

    public void setCoins(String coins) {
        this.coins = coins;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getIsBold() {
        return isBold;
    }

    public void setIsBold(String isBold) {
        this.isBold = isBold;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    public void setJumpUrl(String jumpUrl) {
        this.jumpUrl = jumpUrl;
    }

    public String getOnlySevenDayShow() {
        return onlySevenDayShow;
    }

    public void setOnlySevenDayShow(String onlySevenDayShow) {
        this.onlySevenDayShow = onlySevenDayShow;
    }

    public String getOpenTimes() {
        return openTimes;
    }

    public void setOpenTimes(String openTimes) {
        this.openTimes = openTimes;
    }

    public String getPage() {
        return page;
    }

    public void setPage(String page) {
        this.page = page;
    }

    public String getPlanNumber() {
        return planNumber;
    }

    public void setPlanNumber(String planNumber) {
        this.planNumber = planNumber;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getShowPosition() {
        return showPosition;
    }

    public void setShowPosition(String showPosition) {
        this.showPosition = showPosition;
    }

    public String getSort() {
        return sort;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getTable() {
        return table;
    }

    public void setTable(String table) {
        this.table = table;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitleBg() {
        return titleBg;
    }

    public void setTitleBg(String titleBg) {
        this.titleBg = titleBg;
    }

    public String getDefaultPointsNumber() {
        return defaultPointsNumber;
    }

    public void setDefaultPointsNumber(String defaultPointsNumber) {
        this.defaultPointsNumber = defaultPointsNumber;
    }

    public String getVideoAddress() {
        return videoAddress;
    }

    public void setVideoAddress(String videoAddress) {
        this.videoAddress = videoAddress;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public String getVideoImage() {
        return videoImage;
    }

    public void setVideoImage(String videoImage) {
        this.videoImage = videoImage;
    }

    public String getPointsNumber() {
        return pointsNumber;
    }

    public void setPointsNumber(String pointsNumber) {
        this.pointsNumber = pointsNumber;
    }

    public String getGenderTag() {
        return genderTag;
    }

    public void setGenderTag(String genderTag) {
        this.genderTag = genderTag;
    }
}
