/*
 * Tests the SDK's remote jobs through TalvizoApi and DALROREX against the local test server, whose
 * base URL sits in the system property "stubs.server". The jobs covered are version/UMS config,
 * open status, risk level, the ad-user check and the ad-link list. Answers arrive in callbacks
 * that append to lists, and await polls those lists while idling the main looper. Tests reset
 * singleton caches so that requests go out again: config and status flags, lastFetchTime,
 * adLinkList and the UmsConfigManager instance. Changes to gameId, gamePath, the account or the
 * server property are put back in finally blocks.
 */
package com.dalrorex.core;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.provider.Settings;

import com.dalrorex.core.api.DALROREX;
import com.dalrorex.core.api.bean.AdLinkBean;
import com.dalrorex.core.api.bean.AdLinkListBean;
import com.dalrorex.core.api.bean.UMSAdInfoBean;
import com.dalrorex.core.api.bean.UMSConfigBean;
import com.dalrorex.core.api.enums.AdLinkType;
import com.dalrorex.core.api.error.FailError;
import com.dalrorex.core.api.handler.SuccessHandler;
import com.sun.net.httpserver.HttpServer;
import com.talretia.game.talvizo.base.Account;
import com.talretia.game.talvizo.base.OnLoginListener;
import com.talretia.game.talvizo.base.TalvizoApi;
import com.talretia.game.talvizo.base.VerConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import app.ad.data.AdUserChecker;
import app.ad.data.ConfigHolder;
import app.config.UmsConfigManager;
import app.config.VerConfigListener;
import app.login.TalvizoManager;
import app.talvizo.support.Config;
import app.talvizo.support.ReportInfoAccessor;

/** J4 version/UMS config, J5 open status, J6 risk check, J7 ad user check, J21 ad-link list. */
@RunWith(RobolectricTestRunner.class)
public class ConfigTest {
    private final TalvizoApi api = TalvizoApi.getInstance();
    private final ConfigHolder holder = ConfigHolder.Singleton.INSTANCE.controller;
    /**
     * The base URL from TestServer.start, written back into "stubs.server" whenever a test has
     * pointed it elsewhere.
     */
    private String server;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
        Application app = RuntimeEnvironment.getApplication();
        // the host game's version, which the risk check sends
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "1.0.0";
        // Called for its effect; later tests read and change the fields of
        // ReportInfoAccessor.info.
        ReportInfoAccessor.getReportInfo();
    }

    @Test
    public void verConfigIsCachedAndFillsUmsConfigForHandlersBeforeAndAfterTheLoad() throws Exception {
        // A fresh manager and an uncached holder make the config load happen after getConfig has
        // queued its handler.
        UmsConfigManager.instance = new UmsConfigManager();
        ConfigHolder.setConfigCached(holder, false);
        List<UMSConfigBean> before = new ArrayList<>();
        List<UMSConfigBean> after = new ArrayList<>();
        List<String> loaded = new ArrayList<>();
        // getConfig hands back a bean at once, and the handler later receives that same bean once
        // the load completes.
        UMSConfigBean bean = DALROREX.UMSConfig.getConfig(before::add);
        api.getVerConfig(new VerConfigListener(UmsConfigManager.getInstance(), new SuccessHandler() {
            @Override public void onSuccess() { loaded.add("ok"); }
            @Override public void onFail(FailError error) { loaded.add("fail"); }
        }));
        assertSame(bean, await(before));
        assertEquals("[ok]", loaded.toString());
        // After the load, a new handler is still called, and with the same bean.
        assertSame(bean, DALROREX.UMSConfig.getConfig(after::add));
        assertSame(bean, await(after));

        // game 1001: check "1", status "1", time7-19 "1" -> level 2 at any hour
        VerConfig ver = bean.getTALVIZOConfig();
        assertEquals(2, ver.getLevel());
        assertEquals("com.cheat.speedhack;com.cheat.autoclick", ver.getPkgBlackList());
        // the device is checked for such apps once a day
        Config config = Config.Singleton.INSTANCE.manager;
        // Clearing the stored marker makes the first daily check answer true and a second one on
        // the same day answer false.
        config.putValue("TALVIZOAbnormalAppONCEDAILY", "");
        assertTrue(config.isAbnormalAppOnceDaily());
        assertFalse(config.isAbnormalAppOnceDaily());
        assertEquals("[topon_reward_1001, topon_reward_1001_b]", codes(bean.getRewardAds()));
        assertEquals("[topon_native_1001, qmo_express_1001, qmo_express_defaultid]", codes(bean.getExpressAds()));
        assertEquals("[topon_banner_1001]", codes(bean.getBannerAds()));
        assertEquals("topon_splash_1001", bean.getSplashAds().getCode());
        assertFalse(bean.getCheckSimCard());
        assertFalse(bean.getPrivacySwitch());
        assertFalse(bean.getOpenRealName());
        // Both parts of the express-or-QMO link setting come back as 1 for the served config.
        assertArrayEquals(new int[]{1, 1}, bean.getExpressOrQMOLink());

        // cached: the same config at once, without a request
        List<VerConfig> again = new ArrayList<>();
        api.getVerConfig(again::add);
        // No await here: the cached answer reaches the listener during the call itself.
        assertEquals(1, again.size());
        assertSame(ver, again.get(0));
    }

    @Test
    public void umsLinkSettingTakesSpacesAndABadOneLeavesTheRestParsed() {
        VerConfig ver = new VerConfig();
        // The setting "2, 1" with a space still parses. Below, "1,x" falls back to {1, 1} while
        // the reward list is still read.
        ver.setVerConfigJsonData("{\"xinxiliu_and_daochu\":\"2, 1\",\"rewardads\":[{code:'r1',channel:'topon'}]}");
        UMSConfigBean bean = new UMSConfigBean();
        bean.Init(ver);
        assertArrayEquals(new int[]{2, 1}, bean.getExpressOrQMOLink());
        ver.setVerConfigJsonData("{\"xinxiliu_and_daochu\":\"1,x\",\"rewardads\":[{code:'r1',channel:'topon'}]}");
        bean = new UMSConfigBean();
        bean.Init(ver);
        assertArrayEquals(new int[]{1, 1}, bean.getExpressOrQMOLink());
        assertEquals("[r1]", codes(bean.getRewardAds()));
    }

    @Test
    public void verConfigLevelZeroForRegionCheckAndUnknownGame() throws Exception {
        // Kept so that the finally block can put the game id back for other tests.
        String gameId = ReportInfoAccessor.info.gameId;
        try {
            // game 1002: check "0" comes before time7-19 "0", so level 0 at any hour, and the ad lists stay
            ReportInfoAccessor.info.gameId = "1002";
            VerConfig ver = fetchVerConfig();
            assertEquals(0, ver.getLevel());
            assertTrue(ver.getVerConfigJsonData().contains("topon_reward_1002"));

            // For an unknown game, the level is 0 and no config JSON is kept.
            ReportInfoAccessor.info.gameId = "9999";
            ver = fetchVerConfig();
            assertEquals(0, ver.getLevel());
            assertNull(ver.getVerConfigJsonData());
        } finally {
            ReportInfoAccessor.info.gameId = gameId;
            // Clears the cache so later fetches send a request instead of reusing this game's
            // config.
            ConfigHolder.setConfigCached(holder, false);
        }
    }

    @Test
    public void openStatusIsCachedForAMinuteAndAnUnknownGameGivesZero() throws Exception {
        String gameId = ReportInfoAccessor.info.gameId;
        try {
            resetOpenStatus();
            // The answer is the status, a space, then the data JSON.
            assertEquals("1 {\"totalResult\":\"1\",\"msg\":\"\",\"concretenessResult\":\"1\"}", openStatus("player-open-1"));

            // within the minute the kept answer comes at once, even with the server gone
            System.setProperty("stubs.server", closedPort());
            List<String> cached = new ArrayList<>();
            // No await here: within the minute the listener is called during the call itself.
            api.getOpenStatus("player-open-1", (s, d) -> cached.add(s + " " + d));
            assertEquals(1, cached.size());
            assertTrue(cached.get(0).startsWith("1 {"));
            System.setProperty("stubs.server", server);

            resetOpenStatus();
            ReportInfoAccessor.info.gameId = "9999";
            assertEquals("0 null", openStatus("player-open-1"));
        } finally {
            System.setProperty("stubs.server", server);
            ReportInfoAccessor.info.gameId = gameId;
            resetOpenStatus();
        }
    }

    @Test
    public void riskLevelFollowsTheDeviceBlacklist() throws Exception {
        // The first value is "0" for both devices; the second is false only for the blacklisted
        // one.
        assertEquals("0 false", riskLevel("blacklisted-device-0001"));
        assertEquals("0 true", riskLevel("clean-device-0002"));
        // a missing device id is refused before any request
        List<String> got = new ArrayList<>();
        api.checkUserRiskLevel("1001", "player-risk", "", (c, p) -> got.add(c + " " + p));
        assertEquals("[C402 true]", got.toString());
    }

    @Test
    public void adUserComesFromTheLoginDeviceAndIsKept() throws Exception {
        assertTrue(loginAndCheckAdUser("ad-user-device-0001"));
        // The result is kept under this key as 1 or 0; the default -1 would show that nothing was
        // stored.
        assertEquals(1, Config.Singleton.INSTANCE.manager.getValue("TALVIZOCheckExternalAdUser", -1));
        assertFalse(loginAndCheckAdUser("plain-device-0003"));
        assertEquals(0, Config.Singleton.INSTANCE.manager.getValue("TALVIZOCheckExternalAdUser", -1));
    }

    @Test
    public void adLinkListIsSortedAndKeptAndAnEmptyGamePathGivesEmpty() throws Exception {
        // With no kept list, getSuggestList returns null and answers through the handler once the
        // request completes.
        TalvizoManager.adLinkList = null;
        List<AdLinkListBean> got = new ArrayList<>();
        assertNull(DALROREX.APKLink.getSuggestList(AdLinkType.All, got::add));
        AdLinkListBean list = await(got);
        assertSame(list, TalvizoManager.adLinkList);
        // Each type comes out in sorted order, and the fetched list is kept for later calls.
        assertEquals("[302, 301]", ids(list.getAdLinkByType(AdLinkType.EXPORT)));
        assertEquals("[304, 303]", ids(list.getAdLinkByType(AdLinkType.CIRCLE_INNER)));
        assertEquals(4, list.getAllList().size());
        // With a list kept, it comes back directly, and a null handler is accepted.
        assertSame(list, DALROREX.APKLink.getSuggestList(AdLinkType.EXPORT, null));

        String gamePath = ReportInfoAccessor.info.gamePath;
        try {
            ReportInfoAccessor.info.gamePath = "";
            List<String> pre = new ArrayList<>();
            api.getGamePreConfig(pre::add);
            // Answered during the call, without a request, because the game path is empty.
            assertEquals(1, pre.size());
            assertEquals("", pre.get(0));
        } finally {
            ReportInfoAccessor.info.gamePath = gamePath;
        }
    }

    @Test
    public void adLinkListSortsByNumberAndPassesOverAnUnknownKey() {
        AdLinkListBean list = new AdLinkListBean();
        // Sorting is numeric, so "9" comes before "10". An entry without adSort goes last, and the
        // unknown key "note" is ignored.
        list.Init("[{adId:'a',adType:'1',adSort:'10'},{adId:'b',adType:'1'},{note:'new',adId:'c',adType:'1',adSort:'9'}]");
        assertEquals("[c, a, b]", ids(list.getAdLinkByType(AdLinkType.EXPORT)));
    }

    /** An empty body, a body that is not JSON, and no server at all: every job falls back. */
    @Test
    public void emptyBrokenAndFailedAnswersFallBack() throws Exception {
        // Held in an array so the server lambda reads whichever body the current case has set.
        String[] body = {""};
        HttpServer bad = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        bad.createContext("/", ex -> {
            byte[] b = body[0].getBytes(StandardCharsets.UTF_8);
            // A length of -1 tells HttpServer that no response body follows.
            ex.sendResponseHeaders(200, b.length == 0 ? -1 : b.length);
            try (OutputStream out = ex.getResponseBody()) { out.write(b); }
        });
        bad.start();
        Account account = AdUserChecker.Holder.INSTANCE.instance.account;
        // The checker's account is replaced so checkAdUser has a player to ask about; the finally
        // block restores it.
        AdUserChecker.Holder.INSTANCE.instance.account = new Account("player-fallback", 0, 0, "");
        try {
            // Each case gives a body, a server URL and the expected risk code: C401 for an empty
            // or broken answer, C400 when no server listens.
            String[][] cases = {{"", "http://127.0.0.1:" + bad.getAddress().getPort(), "C401"},
                    {"{\"error\":0,\"data\":", "http://127.0.0.1:" + bad.getAddress().getPort(), "C401"},
                    {"", closedPort(), "C400"}};
            for (String[] c : cases) {
                body[0] = c[0];
                System.setProperty("stubs.server", c[1]);
                String at = "answer '" + c[0] + "' from " + c[1];
                // In every case, each job falls back to its empty or zero answer instead of
                // failing to call back.
                assertEquals(at, 0, fetchVerConfig().getLevel());
                resetOpenStatus();
                assertEquals(at, "0 null", openStatus("player-fallback"));
                assertEquals(at, c[2] + " true", riskLevel("clean-device-0002"));
                List<Boolean> adUser = new ArrayList<>();
                api.checkAdUser(adUser::add);
                assertEquals(at, false, await(adUser));
                TalvizoManager.adLinkList = null;
                List<AdLinkListBean> links = new ArrayList<>();
                DALROREX.APKLink.getSuggestList(AdLinkType.All, links::add);
                assertEquals(at, 0, await(links).getAllList().size());
            }
        } finally {
            System.setProperty("stubs.server", server);
            bad.stop(0);
            AdUserChecker.Holder.INSTANCE.instance.account = account;
            TalvizoManager.adLinkList = null;
            ConfigHolder.setConfigCached(holder, false);
            resetOpenStatus();
        }
    }

    private VerConfig fetchVerConfig() throws Exception {
        // Clearing the cache first makes each call send a fresh request.
        ConfigHolder.setConfigCached(holder, false);
        List<VerConfig> got = new ArrayList<>();
        api.getVerConfig(got::add);
        return await(got);
    }

    private String openStatus(String openId) throws Exception {
        List<String> got = new ArrayList<>();
        api.getOpenStatus(openId, (s, d) -> got.add(s + " " + d));
        return await(got);
    }

    private static void resetOpenStatus() {
        // Zeroing the fetch time and the fetched flag discards the minute-long cache, so the next
        // call asks the server.
        ConfigHolder.lastFetchTime = 0;
        ConfigHolder.setStatusFetched(false);
    }

    private String riskLevel(String deviceId) throws Exception {
        List<String> got = new ArrayList<>();
        api.checkUserRiskLevel("1001", "player-risk", deviceId, (c, p) -> got.add(c + " " + p));
        return await(got);
    }

    private boolean loginAndCheckAdUser(String androidId) throws Exception {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, androidId);
        List<String> login = new ArrayList<>();
        api.loginGuest(new OnLoginListener() {
            @Override public void onSuccess(Account account) { login.add("ok"); }
            @Override public void onError(String code, String message) { login.add(code + " " + message); }
            @Override public void onGetUserInfo(String openId, String nickname, String face, String userInfo) { }
            @Override public void onCancel() { login.add("cancel"); }
            @Override public void onDenied() { login.add("denied"); }
        });
        assertEquals("ok", await(login));
        List<Boolean> got = new ArrayList<>();
        api.checkAdUser(got::add);
        return await(got);
    }

    private static String closedPort() throws Exception {
        // Port 0 makes the system pick a free port. The socket closes on return, leaving that port
        // with no listener.
        try (ServerSocket socket = new ServerSocket(0)) {
            return "http://127.0.0.1:" + socket.getLocalPort();
        }
    }

    private static <T> T await(List<T> got) throws InterruptedException {
        // Polls up to 100 times at 50 ms, idling the main looper each round, and returns the first
        // answer received.
        for (int i = 0; i < 100 && got.isEmpty(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertFalse("no answer", got.isEmpty());
        return got.get(0);
    }

    private static String codes(List<UMSAdInfoBean> ads) {
        // Flattens the placement codes into one string so a list can be compared in a single
        // assertion.
        List<String> codes = new ArrayList<>();
        for (UMSAdInfoBean ad : ads) {
            codes.add(ad.getCode());
        }
        return codes.toString();
    }

    private static String ids(List<AdLinkBean> links) {
        // Flattens link ids into one string, keeping their order so the sorting can be checked.
        List<String> ids = new ArrayList<>();
        for (AdLinkBean link : links) {
            ids.add(link.adId);
        }
        return ids.toString();
    }
}
