/*
 * SuccessHandler for a check step. A failure goes straight to the LoginHandler, and success
 * finishes the login through reportLoginSuccess, the same call LoginCheckTask makes when no checks
 * are needed.
 */
package app.login;

import com.dalrorex.core.api.error.FailError;
import com.dalrorex.core.api.handler.LoginHandler;
import com.dalrorex.core.api.handler.SuccessHandler;

/**
 * 检查通过后回调
 * 1、失败时回调失败信息
 * 2、成功时继续登录成功流程
 */
public class LoginSuccessCallback implements SuccessHandler {
    public final TalvizoManager loginManager;
    public final LoginHandler loginHandler;

    public LoginSuccessCallback(TalvizoManager loginManager, LoginHandler loginHandler) {
        this.loginManager = loginManager;
        this.loginHandler = loginHandler;
    }

    @Override
    public void onFail(FailError e) {
        loginHandler.onFail(e);
    }

    @Override
    public void onSuccess() {
        //回调登录成功
        loginManager.reportLoginSuccess(loginHandler);
    }
}
