/*
 * Matches a login type string to a Platform for that type, kept in an EnumMap and created on first
 * request. A Platform needs init with an activity and app id before authorize works. For WeChat,
 * init also creates and registers an API object. WeChat answers later through a listener
 * registered with AuthManager, while the Alipay call returns its result map and the listener is
 * answered within the same call.
 */
package sdk.base.core.impl.login;

import android.app.Activity;

import com.alipay.standin.AlipayAuth;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.EnumMap;
import java.util.Map;

import app.report.callback.AuthCodeListener;
import app.talvizo.support.Logger;
import sdk.base.core.impl.login.type.LoginType;
import sdklib.internal.base.core.auth.AuthManager;
import sdklib.internal.base.core.auth.config.wx.WxConfig;
import sdklib.internal.base.core.auth.platform.AuthPlatform;

/**
 * WeChat and Alipay authorization: each platform is set up by init with its app id, and authorize
 * answers the listener with an auth code or an error code (C403/C404 WeChat, C408-C411 Alipay).
 */
public class LoginManager {
    private static final LoginManager instance = new LoginManager();

    private final Map<LoginType, Platform> platforms = new EnumMap<>(LoginType.class);

    public static LoginManager getInstance() {
        return instance;
    }

    /**
     * Synchronized so that concurrent callers share one Platform per type, and no entry is ever
     * removed.
     */
    public synchronized Platform getPlatform(LoginType type) {
        Platform platform = platforms.get(type);
        if (platform == null) {
            platform = new Platform(type);
            platforms.put(type, platform);
        }
        return platform;
    }

    public void authorize(String type, AuthCodeListener listener) {
        if (LoginType.WX.type.equals(type)) {
            getPlatform(LoginType.WX).authorizeWx(listener);
        } else if (LoginType.ALIPAY.type.equals(type)) {
            getPlatform(LoginType.ALIPAY).authorizeAlipay(listener);
        } else {
            // Any other string, null included, gets C402, since equals(null) returns false and
            // nothing throws.
            listener.onError("C402", "unknown login type " + type);
        }
    }

    public static class Platform {
        public final LoginType type;
        public Activity activity;
        public String appId = "";
        public IWXAPI wxApi;

        Platform(LoginType type) {
            this.type = type;
        }

        public void init(Activity activity, String appId) {
            this.activity = activity;
            // A null app id is stored as empty, which for WeChat leaves wxApi unset so authorize
            // reports C403. For Alipay, init only stores the activity and id.
            this.appId = appId == null ? "" : appId;
            if (type == LoginType.WX && !this.appId.isEmpty()) {
                wxApi = WXAPIFactory.createWXAPI(activity, this.appId, false);
                wxApi.registerApp(this.appId);
                WxConfig.appId = this.appId;
            }
        }

        /**
         * WXEntryActivity answers the listener stored here.
         */
        void authorizeWx(AuthCodeListener listener) {
            if (wxApi == null) {
                listener.onError("C403", "wx is not initialized, wxAppId=" + appId);
                return;
            }
            if (!wxApi.isWXAppInstalled()) {
                listener.onError("C404", "wx is not installed");
                return;
            }
            // Stored before sendReq because the answer arrives outside this call, and a new
            // request replaces any earlier WeChat listener.
            AuthManager.getInstance().listeners.put(AuthPlatform.WX, listener);
            SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            // The state is talvizo followed by epoch milliseconds, so each request gets a
            // different value.
            req.state = "talvizo" + System.currentTimeMillis();
            wxApi.sendReq(req);
        }

        void authorizeAlipay(AuthCodeListener listener) {
            AuthManager.getInstance().listeners.put(AuthPlatform.ALIPAY, listener);
            // The result map is read in this same call, and a null map would throw here.
            Map<String, String> result = AlipayAuth.auth(activity, appId);
            String status = result.get("resultStatus");
            Logger.i("login", "alipay auth resultStatus=" + status);
            // Status 9000 passes auth_code to onAuthCode, and 4001, 5000 and 4000 give C408, C409
            // and C410. Any other status, null included, gives C411 with the status in the
            // message.
            if ("9000".equals(status)) {
                listener.onAuthCode(result.get("auth_code"));
            } else if ("4001".equals(status)) {
                listener.onError("C408", "alipay is not installed");
            } else if ("5000".equals(status)) {
                listener.onError("C409", "duplicate request");
            } else if ("4000".equals(status)) {
                listener.onError("C410", "system error");
            } else {
                listener.onError("C411", "resultStatus=" + status);
            }
        }
    }
}
