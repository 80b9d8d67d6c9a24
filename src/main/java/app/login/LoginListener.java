/*
 * Maps login SDK callbacks onto the caller's LoginHandler and the login manager's state. onSuccess
 * marks the manager logged in and posts login success. onGetUserInfo marks it ready, builds
 * LoginInfo from the SDK's current account and the user info JSON, stores it on the manager and
 * posts login success again, so a login that delivers both callbacks posts twice. Errors,
 * cancellation and denial end in onFail.
 */
package app.login;

import com.talretia.game.talvizo.base.Account;
import com.talretia.game.talvizo.base.TalvizoApi;
import com.talretia.game.talvizo.base.OnLoginListener;
import com.dalrorex.core.api.enums.ErrorCode;
import com.dalrorex.core.api.error.FailError;
import com.dalrorex.core.api.handler.LoginHandler;
import com.dalrorex.core.api.info.LoginInfo;
import com.dalrorex.core.api.info.UserInfo;
import com.dalrorex.core.api.utils.LogUtils;

import app.system.SysManager;

/**
 * 登录监听回调：
 * 1、保存登录信息
 * 2、回调登录成功
 */
public class LoginListener implements OnLoginListener {
    public final TalvizoManager loginManager;
    public final LoginHandler loginHandler;

    public LoginListener(TalvizoManager loginManager, LoginHandler loginHandler) {
        this.loginManager = loginManager;
        this.loginHandler = loginHandler;
    }
    // 登录成功回调
    @Override
    public void onSuccess(Account account) {
        // account.toString() is called directly, so account must be non-null.
        LogUtils.i(TalvizoManager.tag, "Login::onSuccess:" + account.toString());
        TalvizoManager.setLoggedIn(loginManager, true);
        //2、回调登录成功
        TalvizoManager.postLoginSuccess(loginManager, loginHandler);
    }

    // 错误回调，eventcode错误码，evntmsg错误描述
    @Override
    public void onError(String eventcode, String evntmsg) {
        LogUtils.e(TalvizoManager.tag, "Login::onError: code: " + eventcode + " message: " + evntmsg);
        // Errors use the cancel code; the SDK's event code and message go into the FailError.
        loginHandler.onFail(new FailError(ErrorCode.LOGINERROR_CANCEL, eventcode, evntmsg));
        // Exact match only; for that message a toast is shown after the failure has already been
        // reported.
        if("illegal user".equals(evntmsg))
            SysManager.getInstance().showToast("检测到风险用户，禁止进入游戏 \n--------数盟提供技术支持");
    }

    // 获取用户信息成功后的回调
    @Override
    public void onGetUserInfo(String openid, String nickname, String userface, String userinfo) {
        LogUtils.i(TalvizoManager.tag, "Login::onGetUserInfo: openid: " + openid + " userinfo:" + userinfo);
        TalvizoManager.setReady(loginManager, true);
        // The account is read from the SDK singleton, not taken from onSuccess, so it is whatever
        // the SDK holds when user info arrives.
        Account account=TalvizoApi.getInstance().getAccount();
        LoginInfo loginInfo=new LoginInfo();
        loginInfo.setAccount(account);
        loginInfo.setUserinfo(UserInfo.creatFromJsonString_WX(userinfo));
        // Replaces any earlier LoginInfo on the manager.
        loginManager.loginInfo=loginInfo;
        //2、回调登录成功
        TalvizoManager.postLoginSuccess(loginManager, loginHandler);
    }

    // 取消登录（比如用户输入密码时取消）
    @Override
    public void onCancel() {
        LogUtils.i(TalvizoManager.tag, "Login::onCancel:");
        loginHandler.onFail(new FailError(ErrorCode.LOGINERROR_CANCEL, "取消第三方登录授权"));

    }

    // 拒绝登录（比如用户拒绝第三方登录授权）
    @Override
    public void onDenied() {
        LogUtils.i(TalvizoManager.tag, "Login::onDenied:");
        // Denial maps to LOGINERROR_DENIED, while cancel and errors use LOGINERROR_CANCEL.
        loginHandler.onFail(new FailError(ErrorCode.LOGINERROR_DENIED, "拒绝第三方登录授权"));
    }

}
