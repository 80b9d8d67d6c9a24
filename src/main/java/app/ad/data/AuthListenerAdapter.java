package app.ad.data;

import com.talretia.game.talvizo.base.OnLoginListener;

import app.report.callback.AuthCodeListener;

/**
 * Bridges auth code results to an OnLoginListener. Cancel, denial and errors pass through
 * unchanged.
 */
public class AuthListenerAdapter implements AuthCodeListener {
    public final WxLogin wxLogin;
    public final String params;
    public final OnLoginListener loginListener;

    public AuthListenerAdapter(WxLogin wxLogin, OnLoginListener onLoginListener) {
        this(wxLogin, null, onLoginListener);
    }

    public AuthListenerAdapter(WxLogin wxLogin, String params, OnLoginListener onLoginListener) {
        this.wxLogin = wxLogin;
        this.params = params;
        this.loginListener = onLoginListener;
    }

    @Override
    public void onAuthCode(String code) {
        // The auth code is exchanged through WxLogin, with the params given (null without).
        WxLogin.loginWithWxCode(this.wxLogin, code, this.params, this.loginListener);
    }

    @Override
    public void onCancel() {
        this.loginListener.onCancel();
    }

    @Override
    public void onDenied() {
        this.loginListener.onDenied();
    }

    @Override
    public void onError(String errorCode, String errorMessage) {
        this.loginListener.onError(errorCode, errorMessage);
    }
}
