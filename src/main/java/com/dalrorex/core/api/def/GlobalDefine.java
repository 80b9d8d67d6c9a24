/*
 * Holds the log tag prefix, the markers for important logs, and the two limits BaseAdapterAd uses
 * to restart a load that is stuck.
 */
package com.dalrorex.core.api.def;

/**
 * 全局常量
 */
public class GlobalDefine {

    //日志标签前缀
    public static final String TAG_FRONT = "DALROREX::";
    //重要日志的起止标记
    public static final String TAG_IMPORTANT_START = "\n==================== START ====================\n";
    public static final String TAG_IMPORTANT_END = "\n===================== END =====================";

    //广告加载超时(毫秒),超过后重新加载
    public static final long AD_LOADTM = 30 * 1000;
    //加载中调用展示的次数上限,达到后重新加载
    public static final int AD_LOADCNT = 3;
}
