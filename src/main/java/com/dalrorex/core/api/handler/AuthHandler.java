/*
 * Callback pair for a third-party authorization, receiving either the parsed user info or a
 * FailError.
 */
package com.dalrorex.core.api.handler;

import com.dalrorex.core.api.error.FailError;
import com.dalrorex.core.api.info.UserInfo;

/**
 * 第三方授权回调
 */
public interface AuthHandler {

    void onSuccess(UserInfo userInfo);

    void onFail(FailError error);
}
