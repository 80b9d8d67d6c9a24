/*
 * String ids for report events, grouped as sdk start-up, reward video steps and ad apk download
 * steps; the values are the literal ids, so editing one changes the id every caller passes on.
 */
package com.dalrorex.core.api.def;

/**
 * 上报事件id
 */
public class ReportDef {

    //sdk初始化完成
    public static final String REPORT_MPSDKCOMPLETE = "mpsdk_complete";

    //激励视频
    public static final String EVENT_VIDEO_CLICK = "video_click";
    public static final String EVENT_VIDEO_TOSTART = "video_tostart";
    public static final String EVENT_VIDEO_START = "video_start";
    public static final String EVENT_VIDEO_END = "video_end";
    /**
     * The day10 and day20 ids are constants distinct from EVENT_VIDEO_END; nothing here decides
     * when each one is used.
     */
    public static final String EVENT_VIDEO_END_DAY10 = "video_end_day10";
    public static final String EVENT_VIDEO_END_DAY20 = "video_end_day20";

    //广告apk下载
    public static final String REPORT_DOWNLOAD_START = "download_start";
    public static final String REPORT_DOWNLOAD_END = "download_end";
    public static final String REPORT_DOWNLOAD_FAIL = "download_fail";
}
