/*
 * Callback pair for a login, receiving either the LoginInfo with account and user info or a
 * FailError.
 */
package com.dalrorex.core.api.handler;

import com.dalrorex.core.api.error.FailError;
import com.dalrorex.core.api.info.LoginInfo;

/**
 * 登录回调
 */
public interface LoginHandler {

    void onSuccess(LoginInfo loginInfo);

    void onFail(FailError error);
}
