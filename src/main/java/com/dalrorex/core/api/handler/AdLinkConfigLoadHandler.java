package com.dalrorex.core.api.handler;

import com.dalrorex.core.api.bean.AdLinkListBean;

/**
 * qmo广告相关回调接口
 */
public interface AdLinkConfigLoadHandler {

    /**
     * 获取广告列表成功
     *
     * @param adLinkListBean 广告列表
     */
    void onSuccess(AdLinkListBean adLinkListBean);
}
