/*
 * Decides which pre-login checks to run from three config switches and starts a chain of them.
 * With all switches off it reports login success at once. Otherwise the SIM card check runs first,
 * and its callback carries the real-name flag onward. If that check is off, the real-name check
 * runs and RealNameCallback moves on to the privacy check; with only privacy on, the privacy check
 * runs directly.
 */
package app.login;

import app.config.UmsConfigManager;
import com.dalrorex.core.api.handler.LoginHandler;
import com.dalrorex.core.api.utils.LogUtils;

/**
 * 登录检查任务：检查是否需要检查simcard、realname、privacy。
 */
public class LoginCheckTask implements Runnable {
    public final TalvizoManager loginManager;
    public final LoginHandler loginHandler;

    public LoginCheckTask(TalvizoManager loginManager, LoginHandler loginHandler) {
        this.loginManager = loginManager;
        this.loginHandler = loginHandler;
    }

    @Override
    public void run() {
        // getConfig(null) queues nothing and returns the current bean at once, so before the
        // config has loaded these are the bean's default values.
        boolean needCheckSimCard = UmsConfigManager.getInstance().getConfig(null).getCheckSimCard();
        boolean needCheckRealName = UmsConfigManager.getInstance().getConfig(null).getOpenRealName();
        boolean needCheckPrivacy = UmsConfigManager.getInstance().getConfig(null).getPrivacySwitch();
        //若不用检查，回调检查通过
        if (!needCheckSimCard && !needCheckRealName && !needCheckPrivacy) {
            LogUtils.i(TalvizoManager.tag, "loginCheck->配置不需要检查checkSimCard,openRealName ");
            loginManager.reportLoginSuccess(loginHandler);
            return;
        }
        // 检查simcard、realname、privacy
        if (needCheckSimCard) {
            //1、进行simcard检查，回调执行下一项检查
            LogUtils.i(TalvizoManager.tag, "loginCheck->配置需要检查checkSimCard");
            loginManager.checkSimCard(new LoginCheckCallback(loginManager,needCheckRealName,loginHandler));
            return;
        }
        // Example: SIM false, real-name true, privacy false leads to checkRealName, and
        // RealNameCallback then still calls checkPrivacy. If SIM and real-name are both false, the
        // else branch runs because privacy must be true to get here.
        if (needCheckRealName) {
            //2、进行realname检查
            LogUtils.i(TalvizoManager.tag, "loginCheck->配置需要检查checkRealName");
            loginManager.checkRealName(new RealNameCallback(loginManager,loginHandler));
        } else {
            //3、只需检查privacy
            TalvizoManager.checkPrivacy(loginManager, loginHandler);
        }

    }
}
