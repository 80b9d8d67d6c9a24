/*
 * Turns third-party authorization results into AuthHandler calls. Success becomes a UserInfo.
 * Cancel, denial and errors become FailError values, and onGetUserInfo only logs.
 */
package app.login;

import com.talretia.game.talvizo.base.OnAuthListener;
import com.dalrorex.core.api.enums.ErrorCode;
import com.dalrorex.core.api.error.FailError;
import com.dalrorex.core.api.handler.AuthHandler;
import com.dalrorex.core.api.info.UserInfo;
import com.dalrorex.core.api.utils.LogUtils;

/**
 * 授权监听回调：
 * 1、回调授权结果
 */
public class AuthListener implements OnAuthListener {
    public final AuthHandler authHandler;

    public AuthListener(TalvizoManager loginManager, AuthHandler authHandler) {
        this.authHandler = authHandler;
    }

    @Override
    public void onSuccess(String openid, String nickName, String userName) {
        LogUtils.i(TalvizoManager.tag, "Auth::onSuccess:" + openid.toString());
        //回调授权成功
        UserInfo userinfo = UserInfo.creatFromJsonString_WX(String.format("{\"openid\":\"%s\",\"nickname\":\"\",\"sex\":1,\"language\":\"zh_CN\",\"city\":\"\",\"province\":\"\",\"country\":\"CN\",\"headimgurl\":\"\",\"privilege\":[],\"unionid\":\"\"}", openid));
        // The JSON takes only openid from the callback; every other field is a fixed default: sex
        // 1, language zh_CN, country CN, and an empty nickname, avatar, union id and privilege
        // list.
        authHandler.onSuccess(userinfo);
    }

    @Override
    public void onError(String eventcode, String evntmsg) {
        LogUtils.e(TalvizoManager.tag, "Auth::onError: code: " + eventcode + " message: " + evntmsg);
        // Errors are reported with the cancel code, keeping the SDK's event code and message in
        // the FailError.
        authHandler.onFail(new FailError(ErrorCode.LOGINERROR_CANCEL, eventcode, evntmsg));
    }

    @Override
    public void onCancel() {
        LogUtils.i(TalvizoManager.tag, "Auth::onCancel:");
        authHandler.onFail(new FailError(ErrorCode.LOGINERROR_CANCEL, "取消第三方登录授权"));
    }

    @Override
    public void onDenied() {
        LogUtils.i(TalvizoManager.tag, "Auth::onDenied:");
        // Denial gets its own code, unlike cancel and errors.
        authHandler.onFail(new FailError(ErrorCode.LOGINERROR_DENIED, "拒绝第三方登录授权"));
    }

    @Override
    public void onGetUserInfo(String openid, String userinfo, String extra) {
        LogUtils.i(TalvizoManager.tag, "Auth::onGetUserInfo: openid: " + openid + " userinfo:" + userinfo);
    }
}
