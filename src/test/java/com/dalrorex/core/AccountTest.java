/*
 * Robolectric tests that drive the SDK's account API against the local HTTP server that TestServer
 * starts. Every handler appends one string to results, and next() waits on the main looper until a
 * string arrives and then removes it, so the assertions read outcomes in the order they arrived.
 * setUp calls init only while SysManager holds no activity; because setUp then stores one, later
 * tests skip init. setUp also loads the UMS config and binds SysManager and the WX and ALIPAY
 * platforms to the new test activity, and tearDown restores the device id that a test may change.
 * The WeChat side is simulated: the intent the SDK started is resolved, and WXEntryActivity is
 * built with it or with an error answer.
 */
package com.dalrorex.core;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.dalrorex.core.api.DALROREX;
import com.dalrorex.core.api.bean.UMSConfigBean;
import com.dalrorex.core.api.enums.AccountPlatformType;
import com.dalrorex.core.api.enums.AgreementType;
import com.dalrorex.core.api.error.FailError;
import com.dalrorex.core.api.handler.AuthHandler;
import com.dalrorex.core.api.handler.LoginHandler;
import com.dalrorex.core.api.handler.SuccessHandler;
import com.dalrorex.core.api.info.LoginInfo;
import com.dalrorex.core.api.info.UserInfo;
import com.dalrorex.core.api.view.activity.AgreementActivity;
import com.dalrorex.core.api.view.dialog.ProtocolDialog;
import com.dalrorex.core.api.view.dialog.RealNameDialog;
import com.dalrorex.core.api.view.dialog.RealNameTipDialog;
import com.sun.net.httpserver.HttpServer;
import com.talretia.game.talvizo.base.Account;
import com.talretia.game.talvizo.base.TalvizoApi;
import com.talretia.game.talvizo.thirdsdk.adapters.wx.WXEntryActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.ad.data.AdUserChecker;
import app.login.TalvizoManager;
import app.system.SysManager;
import sdk.base.core.impl.login.LoginManager;
import sdk.base.core.impl.login.type.LoginType;
import sdk.helper.SdkUtils;

/** J8-J13: guest, WeChat and Alipay login and auth, the login checks and the agreement. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    /**
     * Outcomes in arrival order, such as "ok <openId>", "auth <openid>", "fail <errorCode> <code>"
     * or "pass". The three handlers below and setUp's config callback are the only writers.
     */
    private final List<String> results = new ArrayList<>();
    private Activity activity;
    private String androidId;

    /**
     * A failure line carries both errorCode and code, so a failure that has no code reads "...
     * null", as the WeChat cancel test expects.
     */
    private final LoginHandler login = new LoginHandler() {
        @Override public void onSuccess(LoginInfo info) { results.add("ok " + info.getAccount().getOpenId()); }
        @Override public void onFail(FailError e) { results.add("fail " + e.errorCode + " " + e.code); }
    };
    private final AuthHandler auth = new AuthHandler() {
        @Override public void onSuccess(UserInfo info) { results.add("auth " + info.openid); }
        @Override public void onFail(FailError e) { results.add("fail " + e.errorCode + " " + e.code); }
    };
    /**
     * Failures of the checks record only errorCode, so the assertions compare against "fail
     * <errorCode>" with no code part.
     */
    private final SuccessHandler check = new SuccessHandler() {
        @Override public void onSuccess() { results.add("pass"); }
        @Override public void onFail(FailError e) { results.add("fail " + e.errorCode); }
    };

    @Before
    public void setUp() throws Exception {
        // The server must be running before any SDK call touches the network, and its return value
        // is used as the base URL in the minor test.
        TestServer.start();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        if (SysManager.getInstance().activity == null) {
            DALROREX.init(activity, check);
            // Reports READ_PHONE_STATE as granted through the SDK's permission callback, with
            // request code 999. setUp then waits until the init handler has written its outcome.
            DALROREX.onRequestPermissionsResult(999, new String[]{"android.permission.READ_PHONE_STATE"}, new int[]{0});
            until(() -> !results.isEmpty());
        }
        // Waiting for "config" makes sure the UMS config is loaded before a test reads or changes
        // it. results is cleared afterwards so that neither the init outcome nor "config" reaches
        // next().
        DALROREX.UMSConfig.getConfig(config -> results.add("config"));
        until(() -> results.contains("config"));
        results.clear();
        // Robolectric gives each test a new application: hand the SDK this test's activity as init did
        SysManager.getInstance().activity = activity;
        // Binds both platforms to this test's activity, so the intents they start land on this
        // activity's shadow, where wechatAnswers reads them.
        LoginManager.getInstance().getPlatform(LoginType.WX).init(activity, TalvizoApi.getInstance().getWXAppId());
        LoginManager.getInstance().getPlatform(LoginType.ALIPAY).init(activity, TalvizoApi.getInstance().getAlipayAppId());
        // Saved so that tearDown can put back the id that device() may overwrite during a test.
        androidId = Settings.Secure.getString(SdkUtils.getAppContext().getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    @After
    public void tearDown() {
        device(androidId);
    }

    /**
     * Polls up to 100 times, 50 ms apart (about 5 s), and idles the main looper on each turn so
     * posted callbacks run. On time-out it returns without failing, so the caller's assertion
     * decides.
     */
    private static void until(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
    }

    private String next() throws InterruptedException {
        until(() -> !results.isEmpty());
        // A time-out yields "none", so the assertion that follows fails with a readable value and
        // not with an exception.
        return results.isEmpty() ? "none" : results.remove(0);
    }

    /**
     * Changing ANDROID_ID gives a test its own device, and with it its own account.
     */
    private static void device(String androidId) {
        Settings.Secure.putString(SdkUtils.getAppContext().getContentResolver(), Settings.Secure.ANDROID_ID, androidId);
    }

    /** Answers the auth request the WeChat stand-in started, as WXEntryActivity gets it from WeChat; returns its code. */
    private String wechatAnswers(Intent answer) {
        // The auth request that the WX login or auth started on this activity.
        Intent started = shadowOf(activity).getNextStartedActivity();
        // the stand-in calls <package>.wxapi.WXEntryActivity, which the manifest points at the SDK's activity
        assertEquals(WXEntryActivity.class.getName(), activity.getPackageManager().resolveActivity(started, 0).activityInfo.targetActivity);
        // A null answer replays the started intent itself, so the success case uses the extras the
        // request carried; otherwise the given error intent is delivered.
        Robolectric.buildActivity(WXEntryActivity.class, answer == null ? started : answer).setup();
        // The returned code is the one read from the started request's extras, which lets a test
        // compare the codes of two logins.
        return new SendAuth.Resp(started.getExtras()).code;
    }

    /**
     * Builds an answer whose extras hold only errCode, in SendAuth.Resp's bundle form.
     */
    private static Intent wechatError(int errCode) {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = errCode;
        Bundle extras = new Bundle();
        resp.toBundle(extras);
        return new Intent().putExtras(extras);
    }

    @Test
    public void guestLoginKeepsAccountAcrossRestart() throws Exception {
        // A fixed device id makes the two logins below resolve to the same guest account.
        device("ad-user-device-0001");
        DALROREX.Account.login(AccountPlatformType.QMO, login);
        String first = next();
        // The creation time is captured after the first login, then compared after the second
        // login and again after the simulated restart.
        long created = DALROREX.Account.getAccountCreatTime();
        DALROREX.Account.login(AccountPlatformType.QMO, login);
        assertEquals(first, next());
        String openId = DALROREX.Account.getOpenId();
        assertEquals("ok " + openId, first);
        assertEquals(28, openId.length());
        assertEquals(openId, DALROREX.Account.getOpenIdOrUUId());
        assertEquals(created, DALROREX.Account.getAccountCreatTime());
        assertTrue(created > 0);
        assertFalse(TalvizoApi.getInstance().isNewUser());
        assertEquals(openId, DALROREX.Account.getUserInfo().openid);
        assertTrue(DALROREX.Account.getUserInfo().nickname.startsWith("Guest "));
        assertEquals("1", TalvizoApi.getInstance().getAdTag());
        assertEquals("0", TalvizoApi.getInstance().getAdTag2());

        // a restart: nothing in memory, the account comes back from the prefs
        TalvizoManager.getInstance().loginInfo = null;
        // Clearing both in-memory holders forces getAccount to read the account back from the
        // prefs.
        AdUserChecker.Holder.INSTANCE.instance.account = null;
        Account kept = DALROREX.Account.getAccount();
        assertEquals(openId, kept.getOpenId());
        assertEquals(created, kept.getCreateTime());
    }

    @Test
    public void loginAuthAndRealNameReportBrokenAnswerAndNetworkFailure() throws Exception {
        // The normal server address is kept here and restored in the finally block, so later tests
        // reach the normal server again.
        String server = System.getProperty("stubs.server");
        String[] body = {""};
        // Port 0 lets the system choose a free port, which is read back at the next step.
        HttpServer empty = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        empty.createContext("/", ex -> {
            byte[] b = body[0].getBytes(StandardCharsets.UTF_8);
            // In HttpServer a length of -1 sends no body at all, so the first requests get an
            // empty answer.
            ex.sendResponseHeaders(200, b.length == 0 ? -1 : b.length);
            ex.getResponseBody().write(b);
            ex.close();
        });
        empty.start();
        // From here on the SDK's requests go to this server, which is what the failure codes
        // asserted below depend on.
        System.setProperty("stubs.server", "http://127.0.0.1:" + empty.getAddress().getPort());
        try {
            DALROREX.Account.login(AccountPlatformType.QMO, login);
            // An empty answer fails the guest login with code C405.
            assertEquals("fail LOGINERROR_CANCEL C405", next());
            DALROREX.Utils.checkRealName(check);
            // An empty answer to the real-name check gives ERROR_JSONPARSE, while an answer that
            // carries an error field gives ERROR_OTHERERROR.
            assertEquals("fail ERROR_JSONPARSE", next());
            body[0] = "{\"error\":1,\"msg\":\"gameId and openId are required\"}";
            DALROREX.Utils.checkRealName(check);
            assertEquals("fail ERROR_OTHERERROR", next());
            // an answer with neither an id nor an error
            body[0] = "{}";
            DALROREX.Account.auth(AccountPlatformType.ALIPAY, auth);
            assertEquals("fail LOGINERROR_CANCEL C407", next());
            DALROREX.Account.auth(AccountPlatformType.WX, auth);
            wechatAnswers(null);
            assertEquals("fail LOGINERROR_CANCEL C407", next());
            // With the server stopped, both login and auth fail with the network code C400.
            empty.stop(0);
            DALROREX.Account.login(AccountPlatformType.QMO, login);
            assertEquals("fail LOGINERROR_CANCEL C400", next());
            DALROREX.Account.auth(AccountPlatformType.ALIPAY, auth);
            assertEquals("fail LOGINERROR_CANCEL C400", next());
        } finally {
            System.setProperty("stubs.server", server);
        }
    }

    @Test
    public void wechatLoginCompletesWithTheCodeFromWeChat() throws Exception {
        // The device is pinned so that the second WeChat login maps to the same account.
        device("wechat-test-device-0001");
        DALROREX.Account.login(AccountPlatformType.WX, login);
        String code = wechatAnswers(null);
        String result = next();
        String openId = DALROREX.Account.getOpenId();
        assertEquals("ok " + openId, result);
        // The first login on this device creates the account, so the user counts as new.
        assertTrue(TalvizoApi.getInstance().isNewUser());
        assertTrue(DALROREX.Account.getUserInfo().nickname.startsWith("WeChat user "));
        // a fresh code each time, but the same WeChat user: the same account, no longer new
        DALROREX.Account.login(AccountPlatformType.WX, login);
        assertNotEquals(code, wechatAnswers(null));
        assertEquals("ok " + openId, next());
        assertFalse(TalvizoApi.getInstance().isNewUser());
        // The same WeChat user on another device yields a different account.
        device("wechat-test-device-0002");
        DALROREX.Account.login(AccountPlatformType.WX, login);
        wechatAnswers(null);
        assertNotEquals("ok " + openId, next());
    }

    @Test
    public void wechatCancelAndDenialReachOnFail() throws Exception {
        DALROREX.Account.login(AccountPlatformType.WX, login);
        wechatAnswers(wechatError(BaseResp.ErrCode.ERR_USER_CANCEL));
        // Cancel and denial never reach the server, so the code part of the failure line is null.
        assertEquals("fail LOGINERROR_CANCEL null", next());
        DALROREX.Account.auth(AccountPlatformType.WX, auth);
        wechatAnswers(wechatError(BaseResp.ErrCode.ERR_AUTH_DENIED));
        assertEquals("fail LOGINERROR_DENIED null", next());
    }

    @Test
    public void wechatAuthExchangesTheCodeForAnOpenId() throws Exception {
        DALROREX.Account.auth(AccountPlatformType.WX, auth);
        wechatAnswers(null);
        // The auth result is checked only by the format of its openid.
        assertTrue(next().matches("auth wx[0-9a-f]{26}"));
    }

    @Test
    public void alipayAuthAnswersTheUserId() throws Exception {
        DALROREX.Account.auth(AccountPlatformType.ALIPAY, auth);
        assertTrue(next().matches("auth 2088\\d{12}"));
    }

    @Test
    public void loginRunsSimRealNameAndPrivacyChecksAsConfigured() throws Exception {
        UMSConfigBean config = DALROREX.UMSConfig.getConfig();
        // The three switches are saved and restored in the finally block. For the SIM switch, "0"
        // reads as on and "1" as off, which is why the restore maps true to "0".
        boolean sim = config.getCheckSimCard(), realName = config.getOpenRealName(), privacy = config.getPrivacySwitch();
        device("account-test-checks-device");
        try {
            config.setCheckSimCard("0");
            config.setOpenRealName("{\"open\":\"1\",\"position\":\"1\"}");
            config.setPrivacySwitch("1");
            // no pass kept: the stand-in has no real name for this player, so the form opens
            DALROREX.Account.login(AccountPlatformType.QMO, login);
            // The form opens asynchronously, so the test waits until it is the latest dialog.
            until(() -> ShadowDialog.getLatestDialog() instanceof RealNameDialog);
            RealNameDialog form = RealNameDialog.getInstance();
            assertTrue(form.isShowing());
            ((EditText) form.findViewById(R.id.et_name)).setText("张三");
            ((EditText) form.findViewById(R.id.et_id_num)).setText("1101011990");
            form.findViewById(R.id.btn_commit).performClick();
            // The short id number is rejected with LOGINERROR_REALNAMEFAIL, and the form stays
            // open until it is closed.
            assertEquals("fail LOGINERROR_REALNAMEFAIL null", next());
            form.findViewById(R.id.btn_close).performClick();
            assertFalse(form.isShowing());
            // Closing the form without passing shows the tip dialog.
            assertTrue(ShadowDialog.getLatestDialog() instanceof RealNameTipDialog);

            // the game's activity is created anew, as on a rotation: the form opens on the new one
            Activity rotated = Robolectric.buildActivity(Activity.class).setup().get();
            // The new activity becomes the SDK's current activity. The next form must be a
            // different dialog owned by this activity, which shows that the form is created again
            // and not reused on the old activity.
            SysManager.getInstance().activity = rotated;
            DALROREX.Account.login(AccountPlatformType.QMO, login);
            until(() -> ShadowDialog.getLatestDialog() instanceof RealNameDialog && ShadowDialog.getLatestDialog() != form);
            RealNameDialog again = RealNameDialog.getInstance();
            assertSame(again, ShadowDialog.getLatestDialog());
            assertSame(rotated, again.getOwnerActivity());
            assertTrue(again.isShowing());
            ((EditText) again.findViewById(R.id.et_name)).setText("张三");
            ((EditText) again.findViewById(R.id.et_id_num)).setText("110101199003071233");
            // The full-length id number passes the real-name step, and the privacy consent dialog
            // follows.
            again.findViewById(R.id.btn_commit).performClick();
            until(() -> ShadowDialog.getLatestDialog() instanceof ProtocolDialog);
            Dialog consent = ShadowDialog.getLatestDialog();
            assertTrue(consent instanceof ProtocolDialog);
            consent.findViewById(R.id.btn_yes).performClick();
            // Pressing yes before the box is checked leaves the consent dialog open and delivers
            // no result.
            assertTrue(consent.isShowing());
            ((CheckBox) consent.findViewById(R.id.cb_yes)).setChecked(true);
            consent.findViewById(R.id.btn_yes).performClick();
            String result = next();
            String openId = DALROREX.Account.getOpenId();
            assertEquals("ok " + openId, result);

            // both passes are kept: a login with only the privacy check on, and the real-name check, pass at once
            config.setCheckSimCard("1");
            config.setOpenRealName("{\"open\":\"0\"}");
            DALROREX.Account.login(AccountPlatformType.QMO, login);
            assertEquals("ok " + openId, next());
            DALROREX.Utils.checkRealName(check);
            // The result is read with remove(0) and without waiting, so the pass must be delivered
            // synchronously.
            assertEquals("pass", results.remove(0));
        } finally {
            config.setCheckSimCard(sim ? "0" : "1");
            config.setOpenRealName("{\"open\":\"" + (realName ? "1" : "0") + "\",\"position\":\"1\"}");
            config.setPrivacySwitch(privacy ? "1" : "0");
        }
    }

    @Test
    public void realNameCheckShowsTheBanTipForAMinor() throws Exception {
        device("account-test-minor-device");
        DALROREX.Account.login(AccountPlatformType.QMO, login);
        next();
        // the stand-in already knows this player as a minor
        HttpURLConnection post = (HttpURLConnection) new URL(TestServer.start() + "/MiniUserSwitchTagApp/data/checkIdCard/v1").openConnection();
        post.setDoOutput(true);
        post.getOutputStream().write(("gameId=1001&name=x&openId=" + DALROREX.Account.getOpenId() + "&idCard=11010120150307123X").getBytes());
        assertTrue(new String(post.getInputStream().readAllBytes()).contains("\"canPlayGame\":false"));

        // The later real-name check then opens the tip dialog with the ban text.
        DALROREX.Utils.checkRealName(check);
        until(() -> ShadowDialog.getLatestDialog() instanceof RealNameTipDialog);
        TextView tip = ShadowDialog.getLatestDialog().findViewById(R.id.tv_tip);
        assertTrue(tip.getText().toString().contains("无法进入游戏"));
    }

    @Test
    public void simCheckFailsWithoutSimCard() throws Exception {
        TelephonyManager phone = (TelephonyManager) SdkUtils.getAppContext().getSystemService(Context.TELEPHONY_SERVICE);
        int state = phone.getSimState();
        // The SIM state is forced to absent and restored in the finally block, so other tests keep
        // the original state.
        shadowOf(phone).setSimState(TelephonyManager.SIM_STATE_ABSENT);
        try {
            DALROREX.Utils.checkSimCard(check);
            // The failure is read at once without waiting, so it must arrive synchronously.
            assertEquals("fail LOGINERROR_NOSIMCARD", results.remove(0));
        } finally {
            shadowOf(phone).setSimState(state);
        }
    }

    @Test
    public void openAgreementShowsTheChosenText() throws Exception {
        for (AgreementType type : new AgreementType[]{AgreementType.USER, AgreementType.PRIVACY}) {
            DALROREX.Utils.openAgreement(type);
            // Idling the main looper lets a posted start run before the started intent is read.
            ShadowLooper.idleMainLooper();
            Intent started = shadowOf(activity).getNextStartedActivity();
            // The page is built from the intent that carries the type extra; its content must
            // equal the string resource chosen for that type.
            Activity page = Robolectric.buildActivity(AgreementActivity.class, started).setup().get();
            int text = type == AgreementType.USER ? R.string.agreement_user : R.string.agreement_privacy;
            assertEquals(page.getString(text), ((TextView) page.findViewById(R.id.tv_content)).getText().toString());
        }
    }
}
