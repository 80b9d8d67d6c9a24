/*
 * Turns the result of a WeChat authorization into a token request. A null or empty code fails at
 * once with C402. A real code is sent together with the game id to the token endpoint, and the
 * answer goes to a WechatLoginCallback that carries the same WxLogin and listener. Errors,
 * cancellation and denial from the authorization pass unchanged to the game's OnAuthListener.
 */
package app.ad.data;

import com.talretia.game.talvizo.base.OnAuthListener;

import app.report.callback.AuthCodeListener;
import app.talvizo.support.Logger;
import app.talvizo.support.ReportInfoAccessor;
import sdk.helper.SdkUtils;

/**
 * WeChat auth: exchanges the auth code for the openid and tokens.
 */
public class AuthCallback2 implements AuthCodeListener {
    public final WxLogin wxLogin;
    public final OnAuthListener listener;

    public AuthCallback2(WxLogin wxLogin, OnAuthListener listener) {
        this.wxLogin = wxLogin;
        this.listener = listener;
    }

    @Override
    public void onAuthCode(String code) {
        // Nothing is requested for a missing code, so the listener always gets either C402 or the
        // outcome of the request.
        if (code == null || code.isEmpty()) {
            listener.onError("C402", "code is null");
            return;
        }
        String url = "https://login.minigame.example/MiniLogin/data/getWxToken.action?gameId=" + ReportInfoAccessor.getGameId()
                + "&code=" + code;
        Logger.i("login", "url--" + url);
        SdkUtils.startRequest(url, new WechatLoginCallback(wxLogin, listener));
    }

    @Override
    public void onError(String errorCode, String message) {
        listener.onError(errorCode, message);
    }

    @Override
    public void onCancel() {
        listener.onCancel();
    }

    @Override
    public void onDenied() {
        listener.onDenied();
    }
}
