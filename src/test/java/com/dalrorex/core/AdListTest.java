/*
 * Robolectric tests for the ad lists, APK download and install, app launch, install-tracking tasks
 * and ad object info, run against the local server. setUp mounts external storage, calls init (a
 * repeat init is ignored), waits for the ad-link list, and logs a guest in once so that reports
 * carry an openId. StandInServer.RECEIVED holds every request line the server received; served and
 * downloads search it to verify reports and download paths. Unlike until in AccountTest, await
 * fails the test when it times out.
 */
package com.dalrorex.core;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Environment;

import com.anythink.core.api.ATAdInfo;
import com.dalrorex.core.api.DALROREX;
import com.dalrorex.core.api.error.FailError;
import com.dalrorex.core.api.handler.QMOLinkAdDownLoadHandler;
import com.dalrorex.core.api.handler.SuccessHandler;
import com.talretia.game.talvizo.base.Account;
import com.talretia.game.talvizo.base.Ad;
import com.talretia.game.talvizo.base.AdTaskInfo;
import com.talretia.game.talvizo.base.OnLoginListener;
import com.talretia.game.talvizo.base.TalvizoApi;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPackageManager;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;

import app.ad.data.AdUserChecker;
import app.download.ApkManager;
import server.StandInServer;
import app.talvizo.support.Config;
import app.talvizo.support.ThrottleGate;

/** Ad lists, APK download, launch and install, install tasks and ad object info (J19, J20, J22-J24). */
@RunWith(RobolectricTestRunner.class)
public class AdListTest {
    private Activity activity;
    private final TalvizoApi api = TalvizoApi.getInstance();

    @Before
    public void setUp() throws Exception {
        TestServer.start();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Downloaded and test APKs live under the external storage directory, which the SDK writes
        // only while storage is mounted.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // init and the ad-link list (a repeat init is ignored by the SDK), then a guest login for the reports
        DALROREX.init(activity, new SuccessHandler() {
            @Override public void onSuccess() { }
            @Override public void onFail(FailError error) { }
        });
        DALROREX.onRequestPermissionsResult(999, new String[]{"android.permission.READ_PHONE_STATE"}, new int[]{0});
        List<Object> list = new ArrayList<>();
        // Waiting for the suggest list ensures the ad data is loaded before any test reads it.
        DALROREX.APKLink.getSuggestList(null, list::add);
        await(() -> !list.isEmpty());
        // The guest login runs only while no openId is known; once one exists, later tests skip
        // it.
        if (AdUserChecker.Holder.INSTANCE.instance.getOpenId().isEmpty()) {
            List<Account> login = new ArrayList<>();
            api.loginGuest(new OnLoginListener() {
                @Override public void onSuccess(Account account) { login.add(account); }
                @Override public void onError(String code, String message) { }
                @Override public void onGetUserInfo(String openId, String nickname, String face, String userInfo) { }
                @Override public void onCancel() { }
                @Override public void onDenied() { }
            });
            await(() -> !login.isEmpty());
        }
    }

    /**
     * Polls up to 100 times, 50 ms apart, idling the main looper on each turn. The final assertion
     * turns a time-out into a "timed out" failure.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    /** True when the stand-in received a request whose line holds all the parts. */
    private static boolean served(String... parts) {
        // Each line is one request, and it matches only when it contains every part, for example
        // served("GET /apk/starblocks.apk").
        for (String line : StandInServer.RECEIVED) {
            boolean all = true;
            for (String part : parts) {
                all &= line.contains(part);
            }
            if (all) {
                return true;
            }
        }
        return false;
    }

    /** The paths of the APK downloads and click reports received since the first n requests. */
    private static String downloads(int n) {
        List<String> paths = new ArrayList<>();
        // Takes a snapshot before slicing, so entries added meanwhile do not shift the range.
        List<String> received = List.copyOf(StandInServer.RECEIVED);
        for (String line : received.subList(n, received.size())) {
            // The path is the third space-separated field, with any query string cut off.
            String path = line.split(" ")[2].split("\\?")[0];
            // Only APK downloads and click reports are kept, so the expected strings list exactly
            // those requests.
            if (path.startsWith("/apk/") || path.contains("appIAdClick")) {
                paths.add(path);
            }
        }
        return paths.toString();
    }

    private static List<String> ids(List<Ad> ads) {
        List<String> ids = new ArrayList<>();
        for (Ad ad : ads) {
            ids.add(ad.getAdid());
        }
        return ids;
    }

    @Test
    public void adListsAreFilteredByCategoryLimitedAndReported() throws Exception {
        Map<String, List<Ad>> got = new TreeMap<>();
        // The two suggest requests differ in their first two arguments: the one with 2 yields two
        // ads, and the one with 9 yields all three.
        api.getSuggestList(true, 2, 1, ads -> got.put("suggest", ads));
        api.getBannerInfoList(false, 5, 1, ads -> got.put("banner", ads));
        api.getESADList(false, 5, 1, ads -> got.put("esa", ads));
        api.getExcitationList(false, 5, 1, ads -> got.put("excitation", ads));
        api.getRecommendInfo(5, ads -> got.put("recommend", ads));
        api.getSuggestList(false, 9, 1, ads -> got.put("suggest all", ads));
        // All six lists arrive asynchronously; waiting for six keys ensures every callback has
        // run.
        await(() -> got.size() == 6);
        assertEquals("[501, 502]", ids(got.get("suggest")).toString());
        assertEquals("[501, 502, 503]", ids(got.get("suggest all")).toString());
        // an ad without an app gets the "open <name>" label, one with an app its own button text
        assertEquals("\u6253\u5f00FishPond", got.get("suggest all").get(2).getButtonText());
        assertEquals("Download", got.get("suggest all").get(0).getButtonText());
        assertEquals("[502]", ids(got.get("banner")).toString());
        assertEquals("[505]", ids(got.get("esa")).toString());
        assertEquals("[504]", ids(got.get("excitation")).toString());
        assertEquals("[601, 602]", ids(got.get("recommend")).toString());
        Ad ad = got.get("excitation").get(0);
        assertEquals("100", ad.getCoins());
        assertEquals("https://cdn.minigame-ads.example/res/1001/img/coinrush.png", ad.getImage());
        // The batch show report lists the game and ad ids shown in the suggest list and in the
        // excitation list.
        await(() -> served("/MiniGameLog/log/appIAdBatchShow.action?gameid=1001&userid=" + AdUserChecker.Holder.INSTANCE.instance.getOpenId()
                + "&show_game_id=2001,2002&show_ad_id=501,502") && served("show_game_id=2004&show_ad_id=504"));
    }

    /** Records what a download handler is told. */
    private static class Download implements QMOLinkAdDownLoadHandler {
        final List<String> events = new ArrayList<>();
        @Override public void onProgress(float progress) { events.add("progress " + progress); }
        @Override public void onSuccess() { events.add("success"); }
        @Override public void onFail(FailError error) { events.add("fail " + error.errorCode); }
        boolean ended() { return events.contains("success") || events.toString().contains("fail"); }
        /** Progress up to 1.0, then success. */
        void assertDone() {
            // A finished download reports progress 1.0 as its last progress event, followed by
            // success.
            assertEquals("success", events.get(events.size() - 1));
            assertEquals("progress 1.0", events.get(events.size() - 2));
        }
    }

    @Test
    public void qmoLinkDownloadsTheApkAndStartsItsInstall() throws Exception {
        Download download = new Download();
        // Ad id 301 resolves to the StarBlocks APK, which must be fetched, have a click reported
        // and then have its install started.
        DALROREX.APKLink.downLoadQMOLink(activity, "301", 1, download);
        await(download::ended);
        download.assertDone();
        await(() -> served("/MiniGameLog/log/appIAdClick.action?", "show_ad_id=301"));
        assertTrue(served("GET /apk/starblocks.apk"));
        File apk = new File(Environment.getExternalStorageDirectory(), "com.talretia.app/StarBlocks.apk");
        // The install intent is ACTION_VIEW with the package-archive type and a content URI from
        // the SDK's file provider.
        Intent install = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals(Uri.parse("content://com.dalrorex.core.fileprovider/apk/StarBlocks.apk"), install.getData());
        assertTrue(apk.length() > 0);

        Download unknown = new Download();
        DALROREX.APKLink.downLoadQMOLink(activity, "999", 1, unknown);
        // An unknown ad id fails synchronously with DOWNLOADERROR_NOADINFO, so no waiting is
        // needed.
        assertEquals("[fail DOWNLOADERROR_NOADINFO]", unknown.events.toString());
    }

    @Test
    public void downloadByUrlSkipsTheClickReportAndFailsOnANetError() throws Exception {
        // Requests received so far are counted, so downloads() considers only the ones this test
        // causes.
        int requests = StandInServer.RECEIVED.size();
        Download download = new Download();
        // progress is formatted as a comma-decimal locale would
        Locale locale = Locale.getDefault();
        // Under a comma-decimal default locale, progress must still reach the handler as 1.0.
        Locale.setDefault(Locale.GERMANY);
        // Resets the last progress time left over from earlier downloads, so progress reports for
        // this download are not held back.
        ApkManager.instance.lastProgressTime = 0;
        try {
            // This url has no scheme, yet the APK is still fetched from /apk/fishpond.apk, and no
            // click report is sent.
            DALROREX.APKLink.downloadAPKByUrl(activity, "cdn.sdk.example/apk/fishpond.apk", "303", "FishPond", download);
            await(download::ended);
        } finally {
            Locale.setDefault(locale);
        }
        download.assertDone();
        assertEquals("[/apk/fishpond.apk]", downloads(requests));
        assertEquals(Uri.parse("content://com.dalrorex.core.fileprovider/apk/FishPond.apk"),
                shadowOf(activity).getNextStartedActivity().getData());

        Download failed = new Download();
        DALROREX.APKLink.downloadAPKByUrl(activity, "https://cdn.sdk.example/apk/none.bin", "900", "None", failed);
        await(failed::ended);
        assertEquals("[fail DOWNLOADERROR_NETERROR]", failed.events.toString());
        // The failing url is requested twice, so a failed download is tried once more before
        // DOWNLOADERROR_NETERROR is reported.
        assertEquals("[/apk/fishpond.apk, /apk/none.bin, /apk/none.bin]", downloads(requests));
        // A failed download starts no install.
        assertNull(shadowOf(activity).getNextStartedActivity());

        // a failed https download is tried again over https, never over plain http
        AtomicBoolean plain = new AtomicBoolean();
        // A loopback socket that only reads the first byte of each connection, so a plain-http
        // attempt shows up as a non-0x16 byte.
        try (ServerSocket tlsOnly = new ServerSocket(0, 5, InetAddress.getLoopbackAddress())) {
            new Thread(() -> {
                while (true) {
                    try (Socket socket = tlsOnly.accept()) {
                        // 0x16 opens a TLS handshake; this server answers none and closes
                        plain.compareAndSet(false, socket.getInputStream().read() != 0x16);
                    } catch (IOException e) {
                        return;
                    }
                }
            }).start();
            Download secure = new Download();
            DALROREX.APKLink.downloadAPKByUrl(activity, "https://127.0.0.1:" + tlsOnly.getLocalPort() + "/apk/fishpond.apk", "304", "Secure", secure);
            await(secure::ended);
            assertEquals("[fail DOWNLOADERROR_NETERROR]", secure.events.toString());
            // The retry also failed without any plain request arriving.
            assertFalse(plain.get());
        }
    }

    /**
     * Registers a package with a launcher main activity, so the SDK can find it as installed and
     * launch it.
     */
    private static void install(String pkg, long firstInstallTime) {
        ShadowPackageManager pm = shadowOf(org.robolectric.RuntimeEnvironment.getApplication().getPackageManager());
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.firstInstallTime = firstInstallTime;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        pm.installPackage(info);
        ComponentName main = new ComponentName(pkg, pkg + ".MainActivity");
        pm.addActivityIfNotPresent(main);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        pm.addIntentFilterForActivity(main, filter);
    }

    @Test
    public void installedAppsAreFoundLaunchedAndApksInstalled() throws Exception {
        assertFalse(DALROREX.APKLink.checkIsInstall(activity, "com.demo.starblocks"));
        // Ad 301 maps to com.demo.starblocks, so jumpLinkAd fails before the install and succeeds
        // after it; an unknown ad id always fails.
        assertFalse(DALROREX.APKLink.jumpLinkAd(activity, "301", 1));
        install("com.demo.starblocks", 0);
        assertTrue(DALROREX.APKLink.checkIsInstall(activity, "com.demo.starblocks"));
        assertTrue(DALROREX.APKLink.jumpLinkAd(activity, "301", 1));
        assertEquals("com.demo.starblocks", shadowOf(activity).getNextStartedActivity().getComponent().getPackageName());
        assertFalse(DALROREX.APKLink.jumpLinkAd(activity, "999", 1));
        assertTrue(DALROREX.APKLink.jumpApp(activity, "com.demo.starblocks"));
        assertNotNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(DALROREX.APKLink.jumpApp(activity, "com.demo.none"));
        assertNull(shadowOf(activity).getNextStartedActivity());

        // A two-byte file is enough to check the install intent the SDK builds from a path.
        File apk = new File(Environment.getExternalStorageDirectory(), "com.talretia.app/Local.apk");
        apk.getParentFile().mkdirs();
        Files.write(apk.toPath(), new byte[]{1, 2});
        DALROREX.APKLink.installApkByPath(activity, apk.getPath());
        Intent install = shadowOf(activity).getNextStartedActivity();
        assertEquals(Uri.parse("content://com.dalrorex.core.fileprovider/apk/Local.apk"), install.getData());
        // The install intent must grant read access to the content URI.
        assertEquals(Intent.FLAG_GRANT_READ_URI_PERMISSION, install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION);
    }

    @Test
    public void adTaskReportsTheAppsInstalledAfterItsSnapshot() throws Exception {
        String id = api.getAdTaskId();
        // Asking twice gives the same id, so the task is kept and not created anew.
        assertEquals(id, api.getAdTaskId());
        // 204 while nothing has been installed since the snapshot. An install stamped with the
        // current time comes after the snapshot, which gives 200 with that one app and an
        // appAdcInfo report.
        assertEquals(204, api.queryAdTaskInfo(id).getCode());
        install("com.demo.coinrush", System.currentTimeMillis());
        AdTaskInfo info = api.queryAdTaskInfo(id);
        assertEquals(200, info.getCode());
        assertEquals(1, info.getAppList().size());
        assertEquals("com.demo.coinrush", info.getAppList().get(0).pkgName);
        await(() -> served("/MiniGameLog/log/appAdcInfo.action?gameId=1001&openId=" + AdUserChecker.Holder.INSTANCE.instance.getOpenId()
                + "&pkgName=com.demo.coinrush&convertTime=0"));
        // After the task has answered with its app, the same id gives 404.
        assertEquals(404, api.queryAdTaskInfo(id).getCode());
    }

    @Test
    public void adTaskQueryCodes() {
        // A null id gives 400, and an id with no stored snapshot gives 404.
        assertEquals(400, api.queryAdTaskInfo(null).getCode());
        assertEquals(404, api.queryAdTaskInfo("12345").getCode());
        ThrottleGate gate = ThrottleGate.Singleton.INSTANCE.gate;
        // While another task id is being queried, the query answers 202.
        gate.queryingTaskId = "1";
        assertEquals(202, api.queryAdTaskInfo("2").getCode());
        gate.queryingTaskId = null;
        // a snapshot older than the task's 8 hours with nothing new: the task ends
        String old = "" + (System.currentTimeMillis() - 9 * 3600 * 1000L);
        Config.Singleton.INSTANCE.manager.putValue("MPADTASK" + old, "[]");
        assertEquals(410, api.queryAdTaskInfo(old).getCode());
        assertEquals(404, api.queryAdTaskInfo(old).getCode());
    }

    @Test
    public void adInfoOfATopOnAd() throws Exception {
        // The platform comes from the ATAdInfo, and packagename is empty. Both null and an object
        // that is not an ATAdInfo give null.
        JSONObject info = api.getAdInfo(new ATAdInfo("b123", "Pangle", 1.5));
        assertEquals("Pangle", info.getString("platform"));
        assertEquals("", info.getString("packagename"));
        assertTrue(info.has("downloadurl") && info.has("appname") && info.has("appicon") && info.has("desc"));
        assertNull(api.getAdInfo(null));
        assertNull(api.getAdInfo(new Object()));
    }
}
