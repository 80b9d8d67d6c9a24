/*
 * Receives a loaded UMSConfigBean; only a success callback is declared, so implementers get no
 * failure signal through this interface.
 */
package com.dalrorex.core.api.handler;

import com.dalrorex.core.api.bean.UMSConfigBean;

/**
 * UMS配置加载回调
 */
public interface UMSConfigLoadHandler {

    void onSuccess(UMSConfigBean config);
}
