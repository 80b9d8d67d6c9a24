package app.ad.data;

import com.talretia.game.talvizo.base.Account;

import org.json.JSONObject;

import app.report.callback.CompletionListener;
import app.talvizo.support.Config;
import app.talvizo.support.HttpCallback;
import app.talvizo.support.Logger;
import app.talvizo.support.ReportInfoAccessor;
import sdk.helper.SdkUtils;

/**
 * The current account and its ad tags, and the check whether it is an external ad user.
 */
public class AdUserChecker {
    public String adTag = "";
    public String adTag2 = "";
    public Account account;

    /**
     * The account of the last login, the kept one before any login this run, or an empty one.
     */
    public Account getAccount() {
        if (account == null) {
            account = Config.Singleton.INSTANCE.manager.getAccount();
        }
        return account != null ? account : new Account("", 0, 0, "");
    }

    public String getOpenId() {
        String openId = getAccount().getOpenId();
        return openId == null ? "" : openId;
    }

    /**
     * Asks the switch server whether the account is an ad user, keeps the answer and passes it on;
     * false without a login or an answer.
     */
    public void checkAdUser(final CompletionListener listener) {
        String gameId = ReportInfoAccessor.getGameId();
        String openId = getOpenId();
        if (gameId == null || gameId.isEmpty() || openId.isEmpty()) {
            Logger.i("verController", "checkAdUser--gameId|openId is null");
            listener.onComplete(false);
            return;
        }
        String url = "https://switch.minigame.example/MiniUserSwitchTagApp/data/checkAdUser/v1?gameId=" + gameId
                + "&openId=" + openId;
        SdkUtils.startRequest(url, new HttpCallback() {
            @Override
            public void onSuccess(String response) {
                Logger.i("verController", "checkAdUser response--" + response);
                try {
                    JSONObject json = new JSONObject(response);
                    if (json.optInt("error", -1) == 0) {
                        int adUser = json.optInt("adUser");
                        Config.Singleton.INSTANCE.manager.setExternalAdUser(adUser);
                        listener.onComplete(adUser == 1);
                        return;
                    }
                } catch (Exception e) {
                    Logger.i("verController", "checkAdUser parse error--" + e);
                }
                listener.onComplete(false);
            }

            @Override
            public void onFailure(String error) {
                Logger.i("verController", "checkAdUser error--" + error);
                listener.onComplete(false);
            }
        });
    }

    public enum Holder {
        INSTANCE;

        public AdUserChecker instance = new AdUserChecker();
    }
}
