/*
 * Tests the SDK's ad layer under Robolectric against a local test server, started by
 * TestServer.start, whose requests are read from StandInServer.RECEIVED. setUp builds an activity
 * holding three containers for banner, express and splash views and points the SDK at them. It
 * then initialises the SDK and blocks until the remote config and the ad-link list have arrived.
 * Each test gets wrapper or router ads from DALROREX.Ad and attaches a proxy handler that appends
 * every callback name to the shared events list. The test then drives load, show and close,
 * polling with waitFor while idling the main looper. serve swaps in an edited copy of the served
 * config, and restoreConfig puts the original back after each test.
 */
package com.dalrorex.core;

import static org.junit.Assert.*;

import android.app.Activity;
import android.app.Instrumentation;
import android.os.Environment;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import ad.core.AdManager;
import ad.core.SplashPlayManager;
import ad.core.if_.RewardVideoAdWrapper;
import ad.express.RewardVideoAdRouter;
import app.config.UmsConfigManager;
import app.system.storage.LocalKeyValueStore;

import com.dalrorex.adapter.qmo.ads.qm.view.QMOExpressAdapterView;
import com.dalrorex.core.api.DALROREX;
import com.dalrorex.core.api.ad.QMOBannerAd;
import com.dalrorex.core.api.ad.QMOExpressAd;
import com.dalrorex.core.api.ad.QMOFullVideoAd;
import com.dalrorex.core.api.ad.QMOInterstitialAd;
import com.dalrorex.core.api.ad.QMORewardVideoAd;
import com.dalrorex.core.api.bean.UMSAdInfoBean;
import com.dalrorex.core.api.def.GlobalStruct;
import com.dalrorex.core.api.enums.AdLinkType;
import com.dalrorex.core.api.bean.UMSConfigBean;
import com.dalrorex.core.api.handler.QMOBannerHandler;
import com.dalrorex.core.api.handler.QMOExpressHandler;
import com.dalrorex.core.api.handler.QMOFullVideoHandler;
import com.dalrorex.core.api.handler.QMOInterstitialHandler;
import com.dalrorex.core.api.handler.QMORewardVideoHandler;
import com.dalrorex.core.api.info.AdParamInfo;
import com.dalrorex.core.api.info.RewardCustomGroupInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import demo.adchannel.qmo.QMOFullVideo;
import demo.adchannel.qmo.QMOInterstitial;
import demo.adchannel.qmo.QMORewardVideo;
import demo.sys.SysMgr;

import server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class AdTest {
    /**
     * Callback names in arrival order, appended by recorder proxies. Tests clear it between phases
     * and often compare only a prefix, because later callbacks such as a reload after close can
     * still be appended.
     */
    private final List<String> events = new ArrayList<>();
    private Activity activity;
    /**
     * Containers handed to the SDK in setUp; tests count their children to see whether an ad view
     * is attached or removed.
     */
    private FrameLayout banner, express, splash;
    /**
     * Config as first served, captured in setUp so that restoreConfig can undo any replacement
     * made by serve.
     */
    private UMSConfigBean served;

    @Before
    public void setUp() throws Exception {
        // Started before init so that the config and ad-link requests made during init have
        // somewhere to go.
        TestServer.start();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(banner = new FrameLayout(activity));
        root.addView(express = new FrameLayout(activity));
        root.addView(splash = new FrameLayout(activity));
        activity.setContentView(root);
        DALROREX.Ad.setBannerViewGroup(banner);
        DALROREX.Ad.setExpressViewGroup(express);
        DALROREX.Ad.setSplashViewGroup(splash);
        DALROREX.init(activity, null); // a no-op when an earlier test has initialised the SDK
        // The global activity equals this activity only when this init call took it. Only then is
        // the permission result delivered, with grant code 0, which is
        // PackageManager.PERMISSION_GRANTED.
        if (GlobalStruct.activity == activity) {
            DALROREX.onRequestPermissionsResult(999, new String[]{"android.permission.READ_PHONE_STATE"}, new int[]{0});
        }
        // Blocks until the config manager reports it is initialised and the ad-link list has a
        // value, so every test starts with the served config in place; it fails after about five
        // seconds.
        waitFor(() -> UmsConfigManager.getInstance().initialized && DALROREX.APKLink.getSuggestList(AdLinkType.All, null) != null);
        served = UmsConfigManager.getInstance().config;
        // The ad objects read the containers when they are made: start each test with fresh ones, as init does.
        AdManager m = AdManager.getInstance();
        m.rewardVideoAds = new HashMap<>();
        m.fullVideoAds = new HashMap<>();
        m.interstitialAds = new HashMap<>();
        m.bannerAds = new HashMap<>();
        m.expressAds = new HashMap<>();
        m.splashAds = new HashMap<>();
    }

    @After
    public void restoreConfig() {
        // The null check keeps a failed setUp, which never captured the config, from writing null
        // over the current one.
        if (served != null) UmsConfigManager.getInstance().config = served;
    }

    @Test
    public void initToponStartsTheSdk() {
        DALROREX.Ad.initTopon("app1", "key1");
        // logged searches Robolectric's captured log entries for this tag.
        assertTrue(logged("anythink-standin", "init appId=app1 appKey=key1"));
    }

    @Test
    public void rewardVideoWrapperLoadsPlaysCountsAndTakesTheCustomGroup() throws Exception {
        UMSAdInfoBean bean = UMSAdInfoBean.create("topon", "topon_reward_1001");
        QMORewardVideoAd ad = DALROREX.Ad.getRewardVideoAd(bean);
        assertTrue(ad instanceof RewardVideoAdWrapper);
        // The same bean gives back the same wrapper, so wrappers are kept per placement. The
        // no-argument getter gives a router instead.
        assertSame(ad, DALROREX.Ad.getRewardVideoAd(bean));
        assertTrue(DALROREX.Ad.getRewardVideoAd() instanceof RewardVideoAdRouter);
        // The listener is attached before load so that the load callback is recorded too.
        ad.setAdListener(recorder(QMORewardVideoHandler.class));
        ad.load(param());
        waitFor(() -> events.contains("onRewardedVideoAdLoaded"));
        assertTrue(ad.isAdReady());
        RewardCustomGroupInfo group = new RewardCustomGroupInfo();
        group.scene = "gold";
        DALROREX.Ad.setRewardVideoCustomGroup(group);
        // Today's count is read before the show, so the increment made by one play can be checked.
        int count = todayCount();
        events.clear();
        ad.show(param());
        waitFor(() -> events.contains("onRewardedVideoAdClosed"));
        // Only the first four events are compared, because the reload that follows close can
        // append a fifth one at any moment.
        assertEquals("[onRewardedVideoAdPlayStart, onReward, onRewardedVideoAdPlayEnd, onRewardedVideoAdClosed]", events.subList(0, 4).toString());
        assertEquals(count + 1, todayCount());
        // the next ad is loaded on close, with the group given while the last one was loaded
        waitFor(() -> events.size() == 5 && logged("anythink-standin", "gold=1"));
        // param2 is the new daily count, the serial "s1" from param(), and then "_0". For example,
        // a count of 3 before the show gives "4_s1_0".
        waitFor(() -> received("eventid=video_end&param1=topon_reward_1001&param2=" + (count + 1) + "_s1_0"));
        // the first play of a new day counts one
        LocalKeyValueStore.getInstance().put("AD_REWARD_TODAYCNT", new JSONObject().put("stamp", System.currentTimeMillis() - 86400000L).put("cnt", 7).toString());
        events.clear();
        ad.show(param());
        waitFor(() -> events.contains("onRewardedVideoAdClosed"));
        assertEquals(1, todayCount());
    }

    @Test
    public void rewardFailuresAndTheRouterFallingThrough() throws Exception {
        // The first entry has an empty code, so a router that tries entries in order meets a
        // failing one first.
        serve(b -> b.setRewardAds(array("[{code:'',channel:'topon'},{code:'topon_reward_1001',channel:'topon'}]")));
        // A wrapper built on an empty code fails to load, and showing it afterwards reports a play
        // failure.
        QMORewardVideoAd failing = DALROREX.Ad.getRewardVideoAd(UMSAdInfoBean.create("topon", ""));
        failing.setAdListener(recorder(QMORewardVideoHandler.class));
        failing.load(param());
        waitFor(() -> events.contains("onRewardedVideoAdLoadFailed"));
        failing.show(param());
        waitFor(() -> events.contains("onRewardedVideoAdPlayFailed"));
        events.clear();
        QMORewardVideoAd router = DALROREX.Ad.getRewardVideoAd();
        router.setAdListener(recorder(QMORewardVideoHandler.class));
        router.load(param()); // loads the first entry only
        waitFor(() -> events.contains("onRewardedVideoAdLoadFailed"));
        events.clear();
        // Show after the failed load falls through to the second entry and loads it first, which
        // is why onRewardedVideoAdLoaded heads the list.
        router.show(param());
        waitFor(() -> events.contains("onRewardedVideoAdClosed"));
        assertEquals("[onRewardedVideoAdLoaded, onRewardedVideoAdPlayStart, onReward, onRewardedVideoAdPlayEnd, onRewardedVideoAdClosed]", events.subList(0, 5).toString());
        // Once only the failing entry is left, show reports a single play failure and no load or
        // play events.
        serve(b -> b.setRewardAds(array("[{code:'',channel:'topon'}]")));
        events.clear();
        router.show(param());
        waitFor(() -> events.contains("onRewardedVideoAdPlayFailed"));
        assertEquals("[onRewardedVideoAdPlayFailed]", events.toString());
    }

    @Test
    public void aConfiguredChannelWithoutAdapterStaysSilent() throws Exception {
        // The 'gdt' channel is configured, but the test expects load and show on it to produce no
        // callbacks at all.
        serve(b -> b.setRewardAds(array("[{code:'gdt_1',channel:'gdt'}]")));
        QMORewardVideoAd ad = DALROREX.Ad.getRewardVideoAd(UMSAdInfoBean.create("gdt", "gdt_1"));
        assertTrue(ad instanceof RewardVideoAdWrapper);
        ad.setAdListener(recorder(QMORewardVideoHandler.class));
        ad.load(param());
        ad.show(param());
        // Runs any tasks already posted to the main looper, so a callback posted by load or show
        // would be recorded before the emptiness check.
        ShadowLooper.idleMainLooper();
        assertFalse(ad.isAdReady());
        assertNull(ad.getLoadedAdInfo());
        assertTrue(events.isEmpty());
    }

    @Test
    public void fullVideoWrapperPlaysAndTheRouterFallsThrough() throws Exception {
        QMOFullVideoAd ad = DALROREX.Ad.getFullVideoAd(UMSAdInfoBean.create("topon", "topon_full_1001"));
        ad.setAdListener(recorder(QMOFullVideoHandler.class));
        ad.load(param());
        waitFor(() -> events.contains("onFullVideoAdLoaded"));
        assertTrue(ad.isAdReady());
        ad.show(param());
        waitFor(() -> events.contains("onFullVideoAdClosed"));
        assertEquals("[onFullVideoAdLoaded, onFullVideoAdPlayStart, onFullVideoAdPlayEnd, onFullVideoAdClosed]", events.toString());
        // Same layout as the reward test: an empty code first, then the working placement.
        serve(b -> b.setFullAds(array("[{code:'',channel:'topon'},{code:'topon_full_1001',channel:'topon'}]")));
        events.clear();
        QMOFullVideoAd router = DALROREX.Ad.getFullVideoAd();
        router.setAdListener(recorder(QMOFullVideoHandler.class));
        // Show is called on the router without a load, yet the events still begin with a load, so
        // the router loads before it plays.
        router.show(param());
        waitFor(() -> events.contains("onFullVideoAdClosed"));
        assertEquals("[onFullVideoAdLoaded, onFullVideoAdPlayStart, onFullVideoAdPlayEnd, onFullVideoAdClosed]", events.toString());
    }

    @Test
    public void interstitialWrapperPlaysAndTheRouterFallsThrough() throws Exception {
        QMOInterstitialAd ad = DALROREX.Ad.getInterstitialAd(UMSAdInfoBean.create("topon", "topon_inter_1001"));
        ad.setAdListener(recorder(QMOInterstitialHandler.class));
        ad.load(param());
        waitFor(() -> events.contains("onInterstitialAdLoaded"));
        assertTrue(ad.isAdReady());
        ad.show(param());
        waitFor(() -> events.contains("onInterstitialAdClosed"));
        assertEquals("[onInterstitialAdLoaded, onInterstitialAdPlayStart, onInterstitialAdPlayEnd, onInterstitialAdClosed]", events.toString());
        // Same setup as the full video router: a failing entry followed by the working
        // interstitial placement.
        serve(b -> b.setInterstitialAds(array("[{code:'',channel:'topon'},{code:'topon_inter_1001',channel:'topon'}]")));
        events.clear();
        QMOInterstitialAd router = DALROREX.Ad.getInterstitialAd();
        router.setAdListener(recorder(QMOInterstitialHandler.class));
        router.show(param());
        waitFor(() -> events.contains("onInterstitialAdClosed"));
        assertEquals("[onInterstitialAdLoaded, onInterstitialAdPlayStart, onInterstitialAdPlayEnd, onInterstitialAdClosed]", events.toString());
    }

    @Test
    public void routersPassOverAnEntryWithoutAdapter() throws Exception {
        // Reward and full lists put a 'gdt' entry before a working one, so their routers must pass
        // over it. The interstitial list holds only the 'gdt' entry.
        serve(b -> {
            b.setRewardAds(array("[{code:'gdt_1',channel:'gdt'},{code:'topon_reward_1001',channel:'topon'}]"));
            b.setFullAds(array("[{code:'gdt_1',channel:'gdt'},{code:'topon_full_1001',channel:'topon'}]"));
            b.setInterstitialAds(array("[{code:'gdt_1',channel:'gdt'}]"));
        });
        QMORewardVideoAd reward = DALROREX.Ad.getRewardVideoAd();
        reward.setAdListener(recorder(QMORewardVideoHandler.class));
        reward.show(param());
        waitFor(() -> events.contains("onRewardedVideoAdClosed"));
        QMOFullVideoAd full = DALROREX.Ad.getFullVideoAd();
        full.setAdListener(recorder(QMOFullVideoHandler.class));
        full.show(param());
        waitFor(() -> events.contains("onFullVideoAdClosed"));
        QMOInterstitialAd inter = DALROREX.Ad.getInterstitialAd();
        inter.setAdListener(recorder(QMOInterstitialHandler.class));
        inter.show(param()); // no entry is left to try
        waitFor(() -> events.contains("onInterstitialAdPlayFailed"));
    }

    @Test
    public void bannerRuleShowsTheConfiguredBannerAndCloseEmptiesIt() throws Exception {
        QMOBannerAd ad = DALROREX.Ad.getBannerAd();
        ad.setAdListener(recorder(QMOBannerHandler.class));
        ad.show(param());
        waitFor(() -> events.contains("onBannerAdPlayStart"));
        // Show attaches exactly one child view to the banner container set in setUp.
        assertEquals(1, banner.getChildCount());
        ad.close(param());
        // Checked straight after close with no waiting, so close takes the view out synchronously.
        assertEquals(0, banner.getChildCount());
        assertTrue(events.contains("onBannerAdClosed"));
    }

    @Test
    public void expressRouterShowsToponNativeThenTheQmoSlotWhoseClickDownloads() throws Exception {
        QMOExpressAd topon = DALROREX.Ad.getExpressAd(UMSAdInfoBean.create("topon", "topon_native_1001"));
        topon.setAdListener(recorder(QMOExpressHandler.class));
        for (int i = 0; i < 3; i++) { // each show of one placement, after a close, puts an ad in
            events.clear();
            topon.show(param());
            waitFor(() -> events.contains("onExpressAdPlayStart"));
            assertEquals(1, express.getChildCount());
            topon.close(param());
            assertEquals(0, express.getChildCount());
        }
        events.clear();
        // The express router's first show puts in a view that is not the adapter view. After a
        // close, its next show puts in a QMOExpressAdapterView.
        QMOExpressAd ad = DALROREX.Ad.getExpressAd();
        ad.setAdListener(recorder(QMOExpressHandler.class));
        ad.show(param());
        waitFor(() -> events.contains("onExpressAdPlayStart"));
        assertEquals(1, express.getChildCount());
        assertFalse(express.getChildAt(0) instanceof QMOExpressAdapterView);
        ad.close(param());
        assertEquals(0, express.getChildCount());
        events.clear();
        ad.show(param());
        waitFor(() -> events.contains("onExpressAdPlayStart"));
        assertTrue(express.getChildAt(0) instanceof QMOExpressAdapterView);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The request count is taken before the click, so received(sent, ...) only searches
        // requests made after it.
        int sent = StandInServer.RECEIVED.size();
        express.getChildAt(0).findViewById(com.dalrorex.adapter.qmo.R.id.cl_ad).performClick();
        assertEquals(1, events.stream().filter("onExpressAdPlayClicked"::equals).count()); // one click, one report
        // Requests after the click must include a download_end report with param1 "express", and
        // one for a path under /apk/.
        waitFor(() -> received(sent, "eventid=download_end&param1=express")); // the APK has been fetched
        assertTrue(received(sent, "GET /apk/"));
    }

    @Test
    public void splashShowsOnResumeOnlyWhenTheGatesPass() throws Exception {
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS); // a splash shown when the config loaded is gone
        assertEquals(0, splash.getChildCount());
        SplashPlayManager gates = SplashPlayManager.getInstance();
        // Zeroing both timestamps lets the first resume pass the play and show time gates.
        gates.lastPlayTime = 0;
        gates.lastShowTime = 0;
        Activity game = GlobalStruct.activity; // the game activity that init was given
        // Resume is driven directly on the activity that init was given, so the splash check
        // starts without any other lifecycle steps.
        new Instrumentation().callActivityOnResume(game);
        waitFor(() -> splash.getChildCount() == 1);
        // The container holds a TextView whose text names the configured splash code.
        assertEquals("Ad topon_splash_1001", ((TextView) splash.getChildAt(0)).getText().toString());
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS); // the stand-in dismisses it after 3 s
        assertEquals(0, splash.getChildCount());
        new Instrumentation().callActivityOnResume(game); // within kaiping_time of the last show
        // The show time is cleared, so only the recent play time can block the next resume.
        gates.lastShowTime = 0;
        gates.lastPlayTime = System.currentTimeMillis(); // a video has just closed
        new Instrumentation().callActivityOnResume(game);
        // Both gated resumes are checked together: after idling, neither one has put a splash in.
        ShadowLooper.idleMainLooper();
        assertEquals(0, splash.getChildCount());
    }

    @Test
    public void demoWrappersSendEachCallbackToThePage() throws Exception {
        List<String> page = new ArrayList<>();
        // The WebView override captures each script instead of running it, so the page sees
        // callbacks in the order they are sent.
        SysMgr.getInst().setWebView(new WebView(activity) {
            @Override
            public void evaluateJavascript(String script, ValueCallback<String> callback) {
                // Each bridge call is reduced to "function:cmd". For example,
                // hw_jsbridge_x('{"cmd":"start","adinfo":{...}}') becomes "hw_jsbridge_x:start";
                // any other script is kept whole.
                Matcher m = Pattern.compile("^(hw_jsbridge_\\w+)\\('\\{\"cmd\":\"(\\w+)\",\"adinfo\":\\{.*\\}'\\)$").matcher(script);
                page.add(m.matches() ? m.group(1) + ":" + m.group(2) : script);
            }
        });
        AdParamInfo reward = param("topon_reward_1001"), full = param("topon_full_1001"), inter = param("topon_inter_1001");
        QMORewardVideo rewardAd = QMORewardVideo.creator(reward);
        rewardAd.loadAd(reward);
        waitFor(() -> page.size() == 1);
        rewardAd.show(reward);
        // The reward show adds five entries (start, reward, end, close and a load result), taking
        // the count from 1 to 6. Full and interstitial shows add three each.
        waitFor(() -> page.size() == 6);
        QMOFullVideo fullAd = QMOFullVideo.creator(full);
        fullAd.loadAd(full);
        waitFor(() -> page.size() == 7);
        fullAd.showAd(full);
        waitFor(() -> page.size() == 10);
        QMOInterstitial interAd = QMOInterstitial.creator(inter);
        interAd.loadAd(inter);
        waitFor(() -> page.size() == 11);
        interAd.showAd(inter);
        waitFor(() -> page.size() == 14);
        // This is the exact expected sequence, including the load entry that follows the reward
        // close and the load-callback name used for the full video.
        assertEquals(Arrays.asList("hw_jsbridge_loadrewardvideoback_topon_reward_1001:success",
                "hw_jsbridge_showrewardvideoback_topon_reward_1001:start", "hw_jsbridge_showrewardvideoback_topon_reward_1001:reward",
                "hw_jsbridge_showrewardvideoback_topon_reward_1001:end", "hw_jsbridge_showrewardvideoback_topon_reward_1001:close",
                "hw_jsbridge_loadrewardvideoback_topon_reward_1001:success",
                "hw_jsbridge_loadrewardvideoback_topon_full_1001:success", "hw_jsbridge_showfullscreenvideoback_topon_full_1001:start",
                "hw_jsbridge_showfullscreenvideoback_topon_full_1001:end", "hw_jsbridge_showfullscreenvideoback_topon_full_1001:close",
                "hw_jsbridge_loadinterstitialback_topon_inter_1001:success", "hw_jsbridge_showinterstitialback_topon_inter_1001:start",
                "hw_jsbridge_showinterstitialback_topon_inter_1001:end", "hw_jsbridge_showinterstitialback_topon_inter_1001:close"), page);
    }

    /** Serves the config the stand-in gave, with the change made to a copy of it. */
    private void serve(Consumer<UMSConfigBean> change) {
        // A new bean initialised from the served VerConfig leaves served itself unchanged by the
        // edit.
        UMSConfigBean bean = new UMSConfigBean();
        bean.Init(served.getTALVIZOConfig());
        change.accept(bean);
        UmsConfigManager.getInstance().config = bean;
    }

    /**
     * Wraps the checked JSONException so the helper can be called inside serve's lambdas.
     */
    private static JSONArray array(String json) {
        try {
            return new JSONArray(json);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /**
     * A null code leaves both channel and code null, for calls where the ad already carries its
     * placement.
     */
    private static AdParamInfo param() {
        return param(null);
    }

    private static AdParamInfo param(String toponCode) {
        AdParamInfo p = new AdParamInfo();
        // The channel is set only together with a code; the serial "s1" appears in reports, as in
        // "_s1_".
        p.channel = toponCode == null ? null : "topon";
        p.code = toponCode;
        p.serial = "s1";
        return p;
    }

    /**
     * The count is kept as a JSON string holding a stamp and cnt. A missing key counts as 0.
     */
    private static int todayCount() throws Exception {
        Object stored = LocalKeyValueStore.getInstance().get("AD_REWARD_TODAYCNT");
        return stored == null ? 0 : new JSONObject((String) stored).getInt("cnt");
    }

    private static boolean received(String part) {
        return received(0, part);
    }

    private static boolean received(int from, String part) {
        // A copy is taken first, because the server thread can append to the list while it is
        // being scanned.
        List<String> received = List.copyOf(StandInServer.RECEIVED);
        // from lets a caller skip the requests logged before a given point.
        for (String line : received.subList(from, received.size())) {
            if (line.contains(part)) return true;
        }
        return false;
    }

    private static boolean logged(String tag, String part) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg.contains(part)) return true;
        }
        return false;
    }

    /** A handler that records the name of each callback it gets. */
    private <T> T recorder(Class<T> handler) {
        // A dynamic proxy implements the handler interface. Every interface call records the
        // method name and returns null, which suits void callbacks.
        return handler.cast(Proxy.newProxyInstance(handler.getClassLoader(), new Class<?>[]{handler}, (proxy, method, args) -> {
            // Object methods are answered without being recorded: equals by identity, hashCode as
            // 0, and toString as "recorder".
            if (method.getDeclaringClass() == Object.class) return method.getName().equals("equals") ? proxy == args[0] : method.getName().equals("hashCode") ? 0 : "recorder";
            events.add(method.getName());
            return null;
        }));
    }

    private static void waitFor(Callable<Boolean> done) throws Exception {
        // Runs up to 100 rounds of a 50 ms sleep and a main-looper idle, about five seconds in
        // all, stopping as soon as done returns true.
        for (int i = 0; i < 100 && !done.call(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        // Checked once more after the loop, so a condition still false after the last round fails
        // the test.
        assertTrue("timed out", done.call());
    }
}
