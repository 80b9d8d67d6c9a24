/*
 * Talks to the login server for the WeChat code login and turns its response into the signed-in
 * account. loginWithWxCode builds the request and hands the answer to a LoginResultCallback.
 * handleLoginResponse validates a response and then records the Account in the AdUserChecker
 * holder (with both ad tags), in TalvizoNativeUtils.openId and in Config under "user_account",
 * before it notifies the listener. requestUserInfo sends the user info request with an openId and
 * access token supplied by the caller.
 */
package app.ad.data;

import android.util.Base64;

import com.talretia.game.talvizo.base.Account;
import com.talretia.game.talvizo.base.OnLoginListener;
import com.talretia.game.talvizo.utils.TalvizoNativeUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

import app.talvizo.support.Config;
import app.talvizo.support.HttpCallback;
import app.talvizo.support.Logger;
import app.talvizo.support.ReportInfoAccessor;
import sdk.helper.SdkUtils;

/**
 * The login server side of the guest and WeChat logins: sends the requests and turns a login
 * response into the kept Account.
 */
public class WxLogin {
    private static final WxLogin instance = new WxLogin();

    public static WxLogin getInstance() {
        return instance;
    }

    /**
     * Logs in with a WeChat auth code; params goes along as given.
     */
    public static void loginWithWxCode(WxLogin wxLogin, String code, String params, OnLoginListener listener) {
        // A null or empty code fails with C402 before any request is made.
        if (code == null || code.isEmpty()) {
            listener.onError("C402", "code is null");
            return;
        }
        String url = "https://login.sdk.example/MiniLogin/data/getWxOpenIdApp.action?gameId=" + ReportInfoAccessor.getGameId()
                + "&code=" + code + "&params=" + encode(params);
        Logger.i("login", "url--" + url);
        SdkUtils.startRequest(url, new LoginResultCallback(wxLogin, "wx", listener));
    }

    /**
     * A login response {error, msg, openId, createTime, lastLoginTime, ip, adTag, adTag2, userinfo}
     * with error 0 becomes the kept Account, then onSuccess and onGetUserInfo; otherwise onError.
     */
    public static void handleLoginResponse(WxLogin wxLogin, String body, String type, OnLoginListener listener) {
        Logger.i("login", type + " login response--" + body);
        // Checks run in this order: an empty body gives C405, unparsable JSON gives C401, a
        // nonzero error gives "S"+error with msg, and a missing openId gives C407. A body with no
        // error field passes the third check, because optInt returns 0, so {} ends in C407.
        if (body == null || body.isEmpty()) {
            listener.onError("C405", "response is null");
            return;
        }
        JSONObject json;
        try {
            json = new JSONObject(body);
        } catch (JSONException e) {
            listener.onError("C401", String.valueOf(e));
            return;
        }
        int error = json.optInt("error");
        if (error != 0) {
            listener.onError("S" + error, json.optString("msg"));
            return;
        }
        String openId = json.optString("openId");
        if (openId.isEmpty()) {
            listener.onError("C407", "openid is null");
            return;
        }
        // Missing time fields read as 0 through optLong, and a missing ip reads as an empty
        // string.
        Account account = new Account(openId, json.optLong("createTime"), json.optLong("lastLoginTime"), json.optString("ip"));
        AdUserChecker checker = AdUserChecker.Holder.INSTANCE.instance;
        // The checker, the ad tags and the native openId are all set before onSuccess, so code run
        // from onSuccess already sees the new account.
        checker.account = account;
        checker.adTag = json.optString("adTag");
        checker.adTag2 = json.optString("adTag2");
        TalvizoNativeUtils.openId = openId;
        // saveAccount catches its own IOException, so onSuccess still fires if storing fails.
        saveAccount(account);
        listener.onSuccess(account);
        // userinfo is optional. When it is missing or is not JSON, info stays an empty object, so
        // nickname and headimgurl arrive as empty strings while the raw userinfo text still goes
        // along, after onSuccess.
        String userInfo = json.optString("userinfo");
        JSONObject info = new JSONObject();
        try {
            info = new JSONObject(userInfo);
        } catch (JSONException e) {
            Logger.i("login", "userinfo is not json--" + userInfo);
        }
        listener.onGetUserInfo(openId, info.optString("nickname"), info.optString("headimgurl"), userInfo);
    }

    /**
     * Stores the account as Config.getAccount reads it.
     */
    private static void saveAccount(Account account) {
        // Writes the Account with Java serialization and stores the bytes Base64 encoded with
        // default flags. A NotSerializableException is an IOException, so it is caught here like
        // any other write error.
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            out.writeObject(account);
            out.close();
            Config.Singleton.INSTANCE.manager.putValue("user_account", Base64.encodeToString(bytes.toByteArray(), Base64.DEFAULT));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * openId and accessToken go into the query as given, and the callback receives the raw result
     * of the request.
     */
    public void requestUserInfo(String openId, String accessToken, HttpCallback callback) {
        String url = "https://login.minigame.example/MiniLogin/data/getWxUserInfo.action?openId=" + openId
                + "&accessToken=" + accessToken;
        SdkUtils.startRequest(url, callback);
    }

    /**
     * Gives "" for null, and also in the case where UTF-8 is reported as unsupported.
     */
    private static String encode(String value) {
        try {
            return value == null ? "" : URLEncoder.encode(value, "utf-8");
        } catch (UnsupportedEncodingException e) {
            return "";
        }
    }
}
