/*
 * Checks SDK init under Robolectric: a single shared init per sandbox, the values it loads into
 * GlobalStruct and the UMS config, how a null activity or a repeat init is handled, the game
 * config getters with and without a ReportInfo, and the two log switches. initOnce runs the init
 * once and saves what it observed in static fields. Every test that needs the init calls initOnce
 * first and then asserts on those fields, whichever test runs first. await drives the main looper
 * for a time or until a condition holds, and logged searches ShadowLog output.
 */
package com.dalrorex.core;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;

import com.dalrorex.adapter.qmo.QMOMgr;
import com.dalrorex.core.api.DALROREX;
import com.dalrorex.core.api.bean.UMSConfigBean;
import com.dalrorex.core.api.def.GlobalStruct;
import com.dalrorex.core.api.error.FailError;
import com.dalrorex.core.api.handler.SuccessHandler;
import com.dalrorex.core.api.utils.LogUtils;
import com.talretia.game.talvizo.base.TalvizoApi;

import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.report.model.ReportInfo;
import app.system.SysManager;
import app.talvizo.support.Logger;
import app.talvizo.support.ReportInfoAccessor;

/** Init, the game config getters and the log switches (J1-J3). */
@RunWith(RobolectricTestRunner.class)
// An instrumented package of its own gives this class a sandbox of its own, so the SDK's statics
// start empty here, as on a fresh install, whatever other test classes ran before.
@Config(instrumentedPackages = "com.dalrorex.core.initsandbox")
public class InitTest {
    private static final String[] PHONE = {"android.permission.READ_PHONE_STATE"};
    /**
     * Read once as the class loads, before TestServer.start runs, so giveBackTheServer can put
     * back the value the property had; null means it was unset and it is left alone.
     */
    private static final String OTHER_SERVER = System.getProperty("stubs.server");
    /**
     * The activity passed to the single init; being non-null also tells initOnce that the init
     * already ran.
     */
    private static Activity first;
    /**
     * Filled by the init handler with one entry per callback, so its contents show how often init
     * reported.
     */
    private static final List<String> results = new ArrayList<>();
    /**
     * Request code of the permission request made during init, as text; the first test expects
     * 999.
     */
    private static String askedCode;
    /**
     * Snapshot of results taken after the answer with the wrong request code and before the
     * matching answers.
     */
    private static String beforeAnswer;
    private static boolean qmoStarted;
    /**
     * Device UUID read from the SDK's preferences right after init; an empty string if the key is
     * absent.
     */
    private static String keptUuid;

    /** The one init of this sandbox: the first test to call it runs it and keeps what it saw. */
    private static void initOnce() throws Exception {
        if (first != null) {
            return;
        }
        TestServer.start();
        first = Robolectric.buildActivity(Activity.class).setup().get();
        DALROREX.init(first, handler(results));
        qmoStarted = logged(QMOMgr.TAG, "InitSDK");
        keptUuid = first.getSharedPreferences("yumo_mpsdknative_default_name", Context.MODE_PRIVATE)
                .getString("TALVIZODeviceUUID", "");
        askedCode = shadowOf(first).getLastRequestedPermission().requestCode + "";
        // Answers with code 1 instead of the requested 999, then spends 300 ms on the looper with
        // a condition that never holds; beforeAnswer then shows whether that answer alone finished
        // init, and the first test expects it did not.
        DALROREX.onRequestPermissionsResult(1, PHONE, new int[]{0});
        await(() -> false, 300);
        beforeAnswer = results.toString();
        // denied, then granted: init completes either way, and once
        DALROREX.onRequestPermissionsResult(999, PHONE, new int[]{-1});
        DALROREX.onRequestPermissionsResult(999, PHONE, new int[]{0});
    }

    @AfterClass
    public static void giveBackTheServer() {
        // the other sandbox keeps its own stand-in server
        if (OTHER_SERVER != null) {
            System.setProperty("stubs.server", OTHER_SERVER);
        }
    }

    @Test
    public void initCompletesOnceItsPermissionRequestIsAnsweredAndLoadsTheConfigs() throws Exception {
        initOnce();
        assertEquals("999 [] [ok]", askedCode + " " + beforeAnswer + " " + results);
        assertTrue(qmoStarted);
        assertEquals("1001 demo_game Demo Company shumeng_demo_key",
                GlobalStruct.gameId + " " + GlobalStruct.gamePath + " " + GlobalStruct.companyName + " " + GlobalStruct.shumengKey);
        List<UMSConfigBean> ums = new ArrayList<>();
        DALROREX.UMSConfig.getConfig(ums::add);
        // Waits up to 5 s until the getConfig callback has delivered a bean and shumengID is set,
        // since both need the looper to run.
        await(() -> !ums.isEmpty() && GlobalStruct.shumengID != null, 5000);
        // the version config and the UMS config in it come from the stand-in
        assertEquals("127.0.0.1", ums.get(0).getTALVIZOConfig().getIpAddr());
        assertEquals("topon_reward_1001", ums.get(0).getRewardAds().get(0).getCode());
        assertTrue(GlobalStruct.shumengID.startsWith("D"));
        // the device UUID is made once and kept; before a login it stands in for the openId
        assertEquals(36, keptUuid.length());
        assertEquals(keptUuid, TalvizoApi.getInstance().getLocalDeviceUUID());
        assertEquals(keptUuid, DALROREX.Account.getOpenIdOrUUId());
    }

    @Test
    public void nullActivityAndSecondInitAreLoggedAndChangeNothing() throws Exception {
        initOnce();
        List<String> again = new ArrayList<>();
        // Neither call may reach the new handler, and the further answer at 999 plus 300 ms of
        // looper time must not reach it either.
        DALROREX.init(null, handler(again));
        DALROREX.init(Robolectric.buildActivity(Activity.class).setup().get(), handler(again));
        DALROREX.onRequestPermissionsResult(999, PHONE, new int[]{0});
        await(() -> false, 300);
        assertEquals("[]", again.toString());
        // Both holders still keep the activity of the first init, so the repeat did not replace
        // it.
        assertSame(first, SysManager.getInstance().activity);
        assertSame(first, GlobalStruct.activity);
        // A null tag matches any tag; both messages must have been logged.
        assertTrue(logged(null, "context不能为null") && logged(null, "重复初始化"));
    }

    @Test
    public void gameConfigGettersGiveTheShippedAssetAndEmptyValuesWithoutOne() throws Exception {
        initOnce();
        TalvizoApi api = TalvizoApi.getInstance();
        // Expected values follow the join order; the game id is read both through DALROREX and
        // through TalvizoApi, and the last field comes from the JSON object getMpConfigJsonObj
        // returns.
        assertEquals("1001|1001|1000|demo_game|wx_demo_app|2021000000000001|bugly_demo|1|demo_pf|https://config.example/force.json|com.dalrorex.core",
                String.join("|", DALROREX.getGameId(), api.getGameId(), api.getParentGameId(), api.getGamePath(),
                        api.getWXAppId(), api.getAlipayAppId(), api.getBuglyAppId(), api.getActReportPFType(),
                        api.getActReportPF(), api.getForceConfigUrl(), api.getMpConfigJsonObj().getString("packageName")));
        // Kept and put back in finally because the one init of this sandbox is shared, and later
        // tests still need the shipped ReportInfo.
        ReportInfo shipped = ReportInfoAccessor.info;
        ReportInfoAccessor.info = null; // a game that ships no config asset
        try {
            // Nine getters give eight separators with nothing between them, so every getter
            // returns an empty string here; String.join would write a null as the text null.
            assertEquals("||||||||", String.join("|", api.getGameId(), api.getParentGameId(), api.getGamePath(),
                    api.getWXAppId(), api.getAlipayAppId(), api.getBuglyAppId(), api.getActReportPFType(),
                    api.getActReportPF(), api.getForceConfigUrl()));
            assertNull(api.getMpConfigJsonObj());
        } finally {
            ReportInfoAccessor.info = shipped;
        }
    }

    @Test
    public void logSwitchesGateLogUtilsAndLogger() {
        try {
            // Each logger writes one line while both switches are off and one while both are on;
            // finally turns them back on even if a call throws, since the switches are shared.
            DALROREX.setLogDebug(false);
            TalvizoApi.getInstance().setEnableLog(false);
            LogUtils.i("InitTest", "hidden");
            Logger.e("InitTest", "hidden");
            DALROREX.setLogDebug(true);
            TalvizoApi.getInstance().setEnableLog(true);
            LogUtils.e("InitTest", "shown");
            Logger.i("InitTest", "shown");
        } finally {
            DALROREX.setLogDebug(true);
            TalvizoApi.getInstance().setEnableLog(true);
        }
        List<String> lines = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (item.msg.contains("shown") || item.msg.contains("hidden")) {
                lines.add(item.tag + " " + item.msg);
            }
        }
        // Only the two shown lines remain; LogUtils keeps the tag as given, while Logger writes
        // under MPSDKBASE with the tag and message joined by ==>.
        assertEquals("[InitTest shown, MPSDKBASE InitTest==>shown]", lines.toString());
    }

    private static SuccessHandler handler(List<String> results) {
        return new SuccessHandler() {
            @Override public void onSuccess() { results.add("ok"); }
            @Override public void onFail(FailError error) { results.add("fail " + error); }
        };
    }

    /**
     * Returns true on the first log entry whose message contains text and whose tag equals tag; a
     * null tag accepts any tag.
     */
    private static boolean logged(String tag, String text) {
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if ((tag == null || tag.equals(item.tag)) && item.msg.contains(text)) {
                return true;
            }
        }
        return false;
    }

    /** Runs the main looper until done or ms have passed. */
    private static void await(BooleanSupplier done, long ms) throws InterruptedException {
        // The condition is checked before each sleep, so one that is already true returns at once;
        // with a condition that never holds, the loop only runs the looper for ms, about six 50 ms
        // rounds for 300.
        for (long end = System.currentTimeMillis() + ms; !done.getAsBoolean() && System.currentTimeMillis() < end; ) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
    }
}
