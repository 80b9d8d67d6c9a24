/*
 * Forwards a login reply to WxLogin.handleLoginResponse, together with the account type and
 * listener captured at construction, and that method decides the outcome. A transport failure
 * bypasses it and sends C400 with the error message straight to the login listener.
 */
package app.ad.data;

import com.talretia.game.talvizo.base.OnLoginListener;

import app.talvizo.support.HttpCallback;
import app.talvizo.support.Logger;

public class LoginResultCallback implements HttpCallback {
    public final WxLogin wxLogin;
    public final String accountType;
    public final OnLoginListener loginListener;

    public LoginResultCallback(WxLogin wxLogin, String type, OnLoginListener loginListener) {
        this.wxLogin = wxLogin;
        this.accountType = type;
        this.loginListener = loginListener;
    }

    @Override
    public void onSuccess(String responseText) {
        WxLogin.handleLoginResponse(this.wxLogin, responseText, this.accountType, this.loginListener);
    }

    @Override
    public void onFailure(String errorMessage) {
        this.loginListener.onError("C400", errorMessage);
        Logger.i("login", "error--" + errorMessage);
    }
}
