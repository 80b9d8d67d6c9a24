/*
 * Handles the token reply of a WeChat login. A non-empty JSON body with an openid is passed to the
 * OnAuthListener with its access and refresh tokens, and a user-info request is then started
 * through WxLogin with a UserInfoCallback. A missing body gives C405 and a missing openid gives
 * C407 or an S-prefixed server error, while a transport failure gives C400.
 */
package app.ad.data;

import com.talretia.game.talvizo.base.OnAuthListener;

import java.util.HashMap;
import java.util.Map;

import app.talvizo.support.HttpCallback;
import app.talvizo.support.Logger;
import sdk.helper.SdkUtils;

public class WechatLoginCallback implements HttpCallback {
    public final WxLogin wxLogin;
    public final OnAuthListener authListener;

    public WechatLoginCallback(WxLogin wxLogin, OnAuthListener onAuthListener) {
        this.wxLogin = wxLogin;
        this.authListener = onAuthListener;
    }

    @Override
    public void onSuccess(String responseText) {
        // the response carries the tokens, so its body is not logged
        Logger.i("login", "response received");
        if (responseText != null && !responseText.isEmpty()) {
            Map map = SdkUtils.parseJson(responseText, new HashMap<>());
            if (map.get("openid") != null && !map.get("openid").toString().isEmpty()) {
                String openId = map.get("openid").toString();
                // Once openid is present, access_token and refresh_token are read with toString
                // directly, with no null check of their own.
                String accessToken = map.get("access_token").toString();
                String refreshToken = map.get("refresh_token").toString();
                Logger.i("login", "success, openId=" + openId);
                // onSuccess runs before the user-info request starts, so the listener already
                // holds the tokens whatever happens to that request.
                authListener.onSuccess(openId, accessToken, refreshToken);
                // The same auth listener is handed to the UserInfoCallback along with the openid
                // and access token just read.
                wxLogin.requestUserInfo(openId, accessToken, new UserInfoCallback(wxLogin, authListener));
            } else {
                authListener.onError(map.get("error") != null ? "S" + map.get("error") : "C407", "openid is null");
                Logger.i("login", "fail, openid is null.");
            }
        } else {
            authListener.onError("C405", "response is null");
            Logger.i("login", "fail, response is null.");
        }
    }

    @Override
    public void onFailure(String errorMessage) {
        this.authListener.onError("C400", errorMessage);
        Logger.i("login", "error--" + errorMessage);
    }
}
