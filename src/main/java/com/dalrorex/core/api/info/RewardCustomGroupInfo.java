package com.dalrorex.core.api.info;

/**
 * 激励视频的自定义分组信息
 */
public class RewardCustomGroupInfo {

    //分组类型
    public int type = 0;
    //场景,"gold"为金币场景
    public String scene = null;
}
