/*
 * Generic result callback with no payload on success and a FailError on failure.
 */
package com.dalrorex.core.api.handler;

import com.dalrorex.core.api.error.FailError;

/**
 * 通用结果回调
 */
public interface SuccessHandler {

    void onSuccess();

    void onFail(FailError error);
}
