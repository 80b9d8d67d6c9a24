/*
 * Continues login once the preceding check has succeeded. When needRealName is false it goes
 * straight to TalvizoManager.checkPrivacy. Otherwise it first runs checkRealName and reaches the
 * privacy check only when that succeeds. A failure from the earlier step or from the real name
 * check ends at loginHandler.onFail, so the steps run strictly in order: earlier check, real name,
 * privacy.
 */
package app.login;

import com.dalrorex.core.api.error.FailError;
import com.dalrorex.core.api.handler.LoginHandler;
import com.dalrorex.core.api.handler.SuccessHandler;
import com.dalrorex.core.api.utils.LogUtils;

public class LoginCheckCallback implements SuccessHandler {

    public final TalvizoManager manager;
    public final boolean needRealName;
    public final LoginHandler loginHandler;

    public LoginCheckCallback(TalvizoManager manager, boolean needRealName, LoginHandler loginHandler) {
        this.manager = manager;
        this.needRealName = needRealName;
        this.loginHandler = loginHandler;
    }

    @Override
    public void onFail(FailError failError) {
        loginHandler.onFail(failError);
    }

    @Override
    public void onSuccess() {

        if (!needRealName) { // 如配置"不校验"
            LogUtils.i(TalvizoManager.tag, "loginCheck->" + "配置不需要检查checkRealName");
            TalvizoManager.checkPrivacy(manager, loginHandler);

        } else { // 如配置校验"实名认证"
            LogUtils.i(TalvizoManager.tag, "loginCheck->" + "配置需要检查checkRealName");
            manager.checkRealName(new SuccessHandler() {
                @Override
                public void onSuccess() {
                    TalvizoManager.checkPrivacy(manager, loginHandler);
                }

                @Override
                public void onFail(FailError failError) {
                    loginHandler.onFail(failError);
                }
            });
        }
    }
}
