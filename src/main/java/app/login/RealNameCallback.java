/*
 * Continuation after the real-name check: failure goes to the LoginHandler, and success moves on
 * to the privacy check whatever the privacy switch says.
 */
package app.login;

import com.dalrorex.core.api.error.FailError;
import com.dalrorex.core.api.handler.LoginHandler;
import com.dalrorex.core.api.handler.SuccessHandler;

public class RealNameCallback implements SuccessHandler {
    public final LoginHandler loginHandler;
    public final TalvizoManager loginManager;

    public RealNameCallback(TalvizoManager loginManager, LoginHandler loginHandler) {
        this.loginManager = loginManager;
        this.loginHandler = loginHandler;
    }

    @Override
    public void onFail(FailError e) {
        loginHandler.onFail(e);
    }

    @Override
    public void onSuccess() {
        TalvizoManager.checkPrivacy(loginManager, loginHandler);
    }
}
