package app.ad.data;

import com.talretia.game.talvizo.base.OnLoginListener;

import app.auth.AuthClient;

/**
 * Bridges AuthClient results to an OnLoginListener. Cancel, denial and errors pass through
 * unchanged.
 */
public class AuthListenerAdapter implements AuthClient.Callback {
    public final WxLogin wxLogin;
    public final OnLoginListener loginListener;

    public AuthListenerAdapter(WxLogin wxLogin, OnLoginListener onLoginListener) {
        this.wxLogin = wxLogin;
        this.loginListener = onLoginListener;
    }

    @Override
    public void onSuccess(String code) {
        // The auth code is exchanged through WxLogin, with null as the third argument.
        WxLogin.loginWithWxCode(this.wxLogin, code, null, this.loginListener);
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
