/*
 * Handles the answer to the WeChat user info request. A body that does not parse as JSON gives
 * C401, an answer without openid gives "S" plus its error number with its msg, and an HTTP failure
 * gives C400. Only an answer that has an openid reaches onGetUserInfo, together with the raw body
 * and the nickname.
 */
package app.ad.data;

import com.talretia.game.talvizo.base.OnAuthListener;

import org.json.JSONObject;

import app.talvizo.support.HttpCallback;
import app.talvizo.support.Logger;

/**
 * Passes the WeChat user info JSON to onGetUserInfo; an answer without openid goes to onError.
 */
public class UserInfoCallback implements HttpCallback {
    public final WxLogin wxLogin;
    public final OnAuthListener authListener;

    public UserInfoCallback(WxLogin wxLogin, OnAuthListener authListener) {
        this.wxLogin = wxLogin;
        this.authListener = authListener;
    }

    @Override
    public void onSuccess(String response) {
        Logger.i("login", "userinfo response received");
        JSONObject json;
        try {
            json = new JSONObject(response);
        } catch (Exception e) {
            authListener.onError("C401", String.valueOf(e));
            return;
        }
        String openId = json.optString("openid");
        if (openId.isEmpty()) {
            // For example, {"error":40001,"msg":"x"} gives "S40001". An answer with no error field
            // gives "S0", because optInt falls back to 0.
            authListener.onError("S" + json.optInt("error"), json.optString("msg"));
            return;
        }
        authListener.onGetUserInfo(openId, response, json.optString("nickname"));
    }

    @Override
    public void onFailure(String error) {
        authListener.onError("C400", error);
        Logger.i("login", "error--" + error);
    }
}
