/*
 * Receives an authorization code and, when it is non-empty and a listener is set, sends it with
 * the game id to a login service, handing the reply to an AliLoginCallback built from the same
 * WxLogin and listener. Error, cancel and denial events go straight to the listener.
 */
package app.ad.data;

import com.talretia.game.talvizo.base.OnAuthListener;

import sdk.helper.SdkUtils;
import app.report.callback.AuthCodeListener;
import app.talvizo.support.Logger;
import app.talvizo.support.ReportInfoAccessor;

public class AliPayLoginCallback implements AuthCodeListener {
    public final OnAuthListener listener;
    public final WxLogin wxLogin;

    public AliPayLoginCallback(final WxLogin wxLogin, OnAuthListener listener) {
        this.wxLogin = wxLogin;
        this.listener = listener;
    }

    @Override
    public void onAuthCode(String authCode) {
        if (authCode != null && !authCode.isEmpty()) {
            // Without a listener nobody could receive the result, so the code is only logged and
            // no request is sent.
            if (listener == null) {
                Logger.i("login", "onAuthListener未设置");
            } else {
                String url = new StringBuffer("https://login.minigame.example")
                        .append("/MiniLogin/data/getAliPayUserId.action?").append("gameId=")
                        .append(ReportInfoAccessor.getGameId()).append("&").append("code=").append(authCode).toString();
                Logger.i("login", "url--" + url);
                SdkUtils.startRequest(url, new AliLoginCallback(wxLogin, listener));
            }
        } else {
            // A null or empty code is reported as error C402.
            Logger.i("login", "authWithAliPayCode code is null");
            listener.onError("C402", "code is null");
        }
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
