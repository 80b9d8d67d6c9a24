/*
 * Turns the reply to an Ali login into an OnAuthListener result. A non-empty body is parsed as
 * JSON, and a non-empty userId is passed as the open id with empty access and refresh tokens.
 * Otherwise an error code is built, and transport failures map to C400.
 */
package app.ad.data;

import com.talretia.game.talvizo.base.OnAuthListener;

import java.util.HashMap;
import java.util.Map;

import app.talvizo.support.HttpCallback;
import app.talvizo.support.Logger;
import sdk.helper.SdkUtils;

public class AliLoginCallback implements HttpCallback {
    public final WxLogin wxLogin;
    public final OnAuthListener authListener;

    public AliLoginCallback(WxLogin wxLogin, OnAuthListener onAuthListener) {
        this.wxLogin = wxLogin;
        this.authListener = onAuthListener;
    }

    @Override
    public void onSuccess(String responseText) {
        Logger.i("login", "ali response--" + responseText);
        if (responseText != null && !responseText.isEmpty()) {
            Map map = SdkUtils.parseJson(responseText, new HashMap<>());
            // The key must be present and its string form non-empty; map.get is called again for
            // each use.
            if (map.get("userId") != null && !map.get("userId").toString().isEmpty()) {
                String userId = map.get("userId").toString();
                Logger.i("login", "ali success, openId=" + userId + ", accessToken=, refreshToken=");
                authListener.onSuccess(userId, "", "");
            } else {
                // If the server sent an error field, its value gets an S prefix, so an error of
                // 1001 becomes S1001; without that field the code is C407.
                authListener.onError(map.get("error") != null ? "S" + map.get("error") : "C407", "openid is null");
                Logger.i("login", "ali fail, openid is null.");
            }
        } else {
            // A null or empty body gives C405 before any parsing is tried.
            authListener.onError("C405", "response is null");
            Logger.i("login", "ali fail, response is null.");
        }
    }

    @Override
    public void onFailure(String errorMessage) {
        this.authListener.onError("C400", errorMessage);
        Logger.i("login", "error--" + errorMessage);
    }
}
