package app.ad.data;

import com.talretia.game.talvizo.base.OnLoginListener;

import app.talvizo.support.HttpCallback;
import app.talvizo.support.Logger;

public class LoginResultCallback implements HttpCallback {
    public final WxLogin callback;
    public final String accountType;
    public final OnLoginListener loginListener;

    public LoginResultCallback(WxLogin callback, String type, OnLoginListener listen) {
        this.callback = callback;
        this.accountType = type;
        this.loginListener = listen;
    }

    @Override
    public void onSuccess(String responseText) {
        // WxLogin parses the success body and notifies the listener, using the account type given
        // here.
        WxLogin.handleLoginResponse(this.callback, responseText, this.accountType, this.loginListener);
    }

    @Override
    public void onFailure(String errorMessage) {
        // Transport failures go straight to the listener as C400.
        this.loginListener.onError("C400", errorMessage);
        Logger.i("login", "error--" + errorMessage);
    }
}
