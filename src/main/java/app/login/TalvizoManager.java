/*
 * Holds the SDK's login state and runs the checks that sit between a finished login and the game's
 * success callback. postLoginSuccess waits until ready, loggedIn and loginInfo are all in place,
 * then posts a LoginCheckTask to the main thread. LoginCheckCallback chains the real name check
 * into checkPrivacy, whose passing path ends in reportLoginSuccess; that method calls the game and
 * sends the active and retention reports. Account and openid lookups combine loginInfo with the
 * account held by TalvizoApi, and the ad link config is cached statically and searched by ad id.
 */
package app.login;

import android.os.Handler;
import android.os.Looper;

import com.talretia.game.talvizo.base.Account;
import com.talretia.game.talvizo.base.TalvizoApi;
import com.dalrorex.core.api.bean.AdLinkBean;
import com.dalrorex.core.api.bean.AdLinkListBean;
import com.dalrorex.core.api.def.GlobalDefine;
import com.dalrorex.core.api.def.GlobalStruct;
import com.dalrorex.core.api.enums.ActiveReportPosition;
import com.dalrorex.core.api.enums.ErrorCode;
import com.dalrorex.core.api.error.FailError;
import com.dalrorex.core.api.handler.AdLinkConfigLoadHandler;
import com.dalrorex.core.api.handler.LoginHandler;
import com.dalrorex.core.api.handler.SuccessHandler;
import com.dalrorex.core.api.info.LoginInfo;
import com.dalrorex.core.api.utils.LogUtils;
import com.dalrorex.core.api.view.dialog.ProtocolDialog;
import com.dalrorex.core.api.view.dialog.RealNameDialog;
import com.dalrorex.core.api.view.dialog.RealNameTipDialog;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

import app.config.UmsConfigManager;
import app.login.track.report.ActiveReporter;
import ab.ab.ab.if_.break_.report.ReportLogTags;
import app.system.SysManager;
import app.system.storage.LocalKeyValueStore;

public class TalvizoManager {

    public static final String tag = GlobalDefine.TAG_FRONT + "TalvizoMgr";
    /**
     * Posting through this main-looper handler runs the login checks on the UI thread, which is
     * where the protocol and real name dialogs have to be shown.
     */
    public static Handler mainHandler = new Handler(Looper.getMainLooper());

    public static TalvizoManager instance;
    public static TalvizoManager getInstance() {
        if (instance == null) {
            instance = new TalvizoManager();
        }
        return instance;
    }

    public LoginInfo loginInfo;

    /**
     * The second check overwrites the first, so TalvizoApi's account wins. loginInfo's openid is
     * returned only when TalvizoApi has no account, and null is returned when neither has one.
     */
    public String getOpenId() {
        String openid = null;
        if (loginInfo != null && loginInfo.getAccount() != null) {
            openid = loginInfo.getAccount().getOpenId();
        }
        if (TalvizoApi.getInstance().getAccount() != null) {
            openid = TalvizoApi.getInstance().getAccount().getOpenId();
        }
        return openid;
    }

    /**
     * Falls back to the device UUID when the openid is null or empty, so reports carry an id even
     * before login.
     */
    public String getUserId() {
        String openid = getOpenId();
        if (openid == null || "".equals(openid)) {
            return TalvizoApi.getInstance().getLocalDeviceUUID();
        }
        return openid;
    }

    /**
     * Precedence here is the reverse of getOpenId: a non-null loginInfo is returned from even when
     * its account is null, and TalvizoApi is consulted only when loginInfo itself is null.
     */
    public Account getAccount() {
        if (loginInfo != null) {
            return loginInfo.getAccount();
        }
        if (TalvizoApi.getInstance().getAccount() != null) {
            return TalvizoApi.getInstance().getAccount();
        }
        return null;
    }

    /**
     * Gives 0 when getAccount returns null.
     */
    public long getAccountCreateTime() {
        long st = 0L;
        if (getAccount() != null) {
            st = getAccount().getCreateTime();
        }
        return st;
    }

    public boolean ready;
    public boolean loggedIn;

    /**
     * These static setters return the value they set, so a caller can set a flag and test it in
     * one expression.
     */
    public static boolean setLoggedIn(TalvizoManager mgr, boolean loggedIn) {
        mgr.loggedIn = loggedIn;
        return loggedIn;
    }

    public static boolean setReady(TalvizoManager mgr, boolean ready) {
        mgr.ready = ready;
        return ready;
    }

    public ReportLogTags statsReporter;
    public ActiveReporter activeReporter;

    /**
     * Returns silently unless both flags are true and loginInfo is set. The checks start only from
     * a call made after all three are in place.
     */
    public static void postLoginSuccess(TalvizoManager mgr, LoginHandler loginHandler) {
        if (!mgr.ready || !mgr.loggedIn || mgr.loginInfo == null) {
            return;
        }
        mainHandler.post(new LoginCheckTask(mgr, loginHandler));
    }

    /******************************************************************************************
     * 登录后的检测
     ******************************************************************************************/

    public final void reportLoginSuccess(final LoginHandler loginHandler) {
        // The game is told first. Then come the login-scene active report and the next-day
        // retention report, with the user id (openid or device UUID), the game id and the account
        // create time (0 without an account). The position-matched active report is sent last.
        loginHandler.onSuccess(loginInfo);
        activeReporter.reportActive(TalvizoApi.TRANSFORM_ACTIVE_SCENE_LOGIN_SUCCESS);

        String openid = getInstance().getUserId();
        String gameId = GlobalStruct.gameId;
        long st = getInstance().getAccountCreateTime();

        TalvizoApi.getInstance().reportTransformNextDayRetention(gameId, openid, st);

        LogUtils.i(ActiveReporter.TAG, GlobalDefine.TAG_IMPORTANT_START + "reportTransformNextDayRetention:"
                + "\nopenid: " + openid
                + "\ngameid: " + gameId
                + "\ncreatTime" + st
                + "\n" + GlobalDefine.TAG_IMPORTANT_END);

        activeReporter.reportIfMatch(ActiveReportPosition.login);
    }

    /**
     * Checks with the device UUID rather than the openid. When hasSimCard is false it shows a
     * toast and fails with LOGINERROR_NOSIMCARD; otherwise it succeeds.
     */
    public void checkSimCard(final SuccessHandler successHandler) {

        LogUtils.i(tag, "checkSimCard->开始检查");
        String gameId = GlobalStruct.gameId;

        String openid = TalvizoApi.getInstance().getLocalDeviceUUID();

        if (!TalvizoApi.getInstance().hasSimCard(gameId, openid)) {
            LogUtils.i(tag, "checkSimCard->检查不通过");
            SysManager.getInstance().showToast("检测到风险用户，禁止进入游戏 \n--------阿里云提供技术支持");
            successHandler.onFail(new FailError(ErrorCode.LOGINERROR_NOSIMCARD, "没有检测到SIM卡"));
        } else {
            LogUtils.i(tag, "checkSimCard->检查通过");
            successHandler.onSuccess();
        }
    }

    /**
     * With the privacy switch off, this goes straight to reportLoginSuccess. With it on, any
     * stored ProtocolDialog.LS_KEY value counts as earlier agreement and the dialog is skipped.
     * Otherwise the dialog is shown, and ProtocolAgreeListener receives the LoginSuccessCallback
     * to continue with.
     */
    public static void checkPrivacy(TalvizoManager mgr, final LoginHandler loginHandler) {

        boolean openPrivacy = UmsConfigManager.getInstance().getConfig(null).getPrivacySwitch();

        LogUtils.i(tag, "_checkPrivacy->");
        if (!openPrivacy) { // 如配置"不校验"
            LogUtils.i(tag, "_checkPrivacy->配置不需要检查openPrivacy");
            mgr.reportLoginSuccess(loginHandler);
        } else { // 如配置校验隐私协议
            LogUtils.i(tag, "_checkPrivacy->配置需要检查openPrivacy");

            final LoginSuccessCallback lsc = new LoginSuccessCallback(mgr, loginHandler);
            if (LocalKeyValueStore.getInstance().get(ProtocolDialog.LS_KEY) != null) {
                LogUtils.i(tag, "checkProtocol->已经通过" + mgr.getOpenId());
                lsc.onSuccess();
            } else {
                ProtocolDialog dialog = new ProtocolDialog(SysManager.getInstance().activity);
                dialog.setListener(new ProtocolAgreeListener(mgr, lsc));
                dialog.show();
            }
        }
    }

    /**
     * A stored "sp_check_adult" value of any kind skips the server. Otherwise gameId and openId
     * are posted to RealNameDialog.CheckUrl.
     */
    public void checkRealName(final SuccessHandler successHandler) {
        LogUtils.i(tag, "checkRealName->: openid:" + getOpenId());
        if (LocalKeyValueStore.getInstance().get("sp_check_adult") != null) {
            LogUtils.i(tag, "checkRealName->已经通过" + getOpenId());
            successHandler.onSuccess();
        } else {
            OkHttpUtils
                    .post()
                    .url(RealNameDialog.CheckUrl)
                    .addParams("gameId", GlobalStruct.gameId)
                    .addParams("openId", getOpenId())
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            LogUtils.i(tag, "网络连接失败");
                            successHandler.onSuccess();
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            parseResponse(response);
                        }

                        public void parseResponse(String value) {
                            JSONObject jsonObject = null;
                            try {
                                jsonObject = new JSONObject(value);
                                LogUtils.i(tag, "检查结果:" + jsonObject.toString());
                                // With error 0 there are three outcomes. If checkResult and
                                // canPlayGame are both true, the player passes and the flag is
                                // stored. If checkResult is true and canPlayGame is false, the ban
                                // dialog is shown and successHandler is not called. If checkResult
                                // is false, the real name dialog decides: pass stores the flag and
                                // succeeds, fail shows a toast and fails with
                                // LOGINERROR_REALNAMEFAIL. A nonzero error fails with
                                // ERROR_OTHERERROR, carrying the code and msg.
                                int errorCode = jsonObject.getInt("error");
                                if (errorCode == 0) {  // success
                                    boolean checkResult = jsonObject.getBoolean("checkResult");
                                    boolean canPlayGame = jsonObject.getBoolean("canPlayGame");
                                    if (checkResult && canPlayGame) {
                                        LogUtils.i(tag, "checkRealName->检查通过1: " + getOpenId());
                                        LocalKeyValueStore.getInstance().put("sp_check_adult", "1");
                                        successHandler.onSuccess();
                                    } else if (checkResult && !canPlayGame) {  // 禁止登录
                                        RealNameTipDialog.getInstance().setBan(true).show();
                                    } else {
                                        RealNameDialog.getInstance().setPassListener(pass -> {
                                            if (pass) {
                                                LogUtils.i(tag, "checkRealName->检查通过2: " + getOpenId());
                                                LocalKeyValueStore.getInstance().put("sp_check_adult", "1");
                                                successHandler.onSuccess();
                                            } else {
                                                SysManager.getInstance().showToast("验证失败,无法进入游戏!");
                                                successHandler.onFail(new FailError(ErrorCode.LOGINERROR_REALNAMEFAIL, "实名认证失败"));
                                            }
                                        }).show();
                                    }
                                } else {
                                    successHandler.onFail(new FailError(ErrorCode.ERROR_OTHERERROR, "" + errorCode, jsonObject.optString("msg")));
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                successHandler.onFail(new FailError(ErrorCode.ERROR_JSONPARSE, e.getMessage()));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
        }
    }

    /***************************************************************************************
     * 广告配置
     ******************************************************************************************/
    public static AdLinkListBean adLinkList = null; // 广告位配置

    /**
     * With a cached list, the list is returned at once and also handed to the handler if one is
     * given. Otherwise the game pre-config is requested through an AdLinkConfigListener and null
     * is returned, so in that case the handler is the only way to receive the list.
     */
    public AdLinkListBean loadAdLinkConfig(final AdLinkConfigLoadHandler adLinkConfigLoadHandler) {
        if (adLinkList != null) {
            if (adLinkConfigLoadHandler != null) {
                adLinkConfigLoadHandler.onSuccess(adLinkList);
            }
            return adLinkList;

        } else {
            TalvizoApi.getInstance().getGamePreConfig(new AdLinkConfigListener(this, adLinkConfigLoadHandler));
            return null;
        }
    }

    /**
     * Linear search by adId. Returns null when no list is cached or when no entry matches.
     */
    public AdLinkBean getAdLinkBean(String adId) {
        if (adLinkList == null) {
            return null;
        }
        List<AdLinkBean> list = adLinkList.getAllList();
        for(int i = 0; i < list.size(); ++i) {
            AdLinkBean bean = list.get(i);
            if (bean.adId.equals(adId)) {
                return bean;
            }
        }
        return null;
    }
}
