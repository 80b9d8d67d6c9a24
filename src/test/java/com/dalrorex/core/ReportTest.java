/*
 * Tests the SDK's report requests against the lines recorded in StandInServer.RECEIVED. Each test
 * calls start to init, sign in an account with a given openId and set a mark, then makes report
 * calls and looks for request lines after the mark. await polls those lines while running the main
 * looper and fails after about 5 s; find checks once, so a null find after an await covers only
 * what was recorded by then. The account and transform states live in shared singletons, so
 * keepAccount and restore put them back around each test. The Download-folder APK scan and the
 * gyro tracker's angle sum are tested too.
 */
package com.dalrorex.core;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.hardware.Sensor;
import android.os.Environment;

import com.dalrorex.core.api.DALROREX;
import com.talretia.game.talvizo.base.Account;
import com.talretia.game.talvizo.base.Ad;
import com.talretia.game.talvizo.base.AdAppInfo;
import com.talretia.game.talvizo.base.TalvizoApi;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSensor;

import java.io.File;
import java.io.FileOutputStream;
import java.net.ServerSocket;
import java.util.List;

import app.ad.data.AdUserChecker;
import app.talvizo.support.Config;
import app.talvizo.support.GyroSensorTracker;
import app.talvizo.support.ReportManager2;
import server.StandInServer;
import sdk.helper.SdkUtils;

@RunWith(RobolectricTestRunner.class)
public class ReportTest {
    /**
     * 86,400,000 ms; 24 * 60 * 60 is an int, and multiplying by 1000L makes the product a long.
     */
    private static final long DAY = 24 * 60 * 60 * 1000L;
    private final TalvizoApi api = TalvizoApi.getInstance();
    private Activity activity;
    /** Requests received before this index belong to earlier calls. */
    private int mark;

    private Account before;

    @Before
    public void keepAccount() {
        // Saved before each test because start replaces the account held by the AdUserChecker
        // singleton.
        before = AdUserChecker.Holder.INSTANCE.instance.account;
    }

    @After
    public void restore() {
        AdUserChecker.Holder.INSTANCE.instance.account = before;
        // Transform states are zeroed after each test so a 200 or 400 left by one test does not
        // block the transform reports of the next.
        resetTransformStates();
    }

    /** Inits (a repeat only logs), signs in an account with this openId and marks the request log. */
    private void start(String openId) {
        TestServer.start();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A null handler, because this helper reads only the request log and not the init result.
        DALROREX.init(activity, null);
        // Answers the permission request that init makes, with the code the init tests expect, so
        // a first init in this run can complete.
        DALROREX.onRequestPermissionsResult(999, new String[]{"android.permission.READ_PHONE_STATE"}, new int[]{0});
        // Report calls take the user from this account, so each test's requests carry its own
        // openId; an empty openId is used to check the gate.
        AdUserChecker.Holder.INSTANCE.instance.account = new Account(openId, System.currentTimeMillis(), 0, "");
        // Taken after init so the requests that init sends are not searched.
        mark = StandInServer.RECEIVED.size();
    }

    /** The first request since the mark that holds every part, waited for up to 5 s. */
    private String await(String... parts) throws Exception {
        // 100 rounds of 50 ms give the 5 s limit; the looper runs after each sleep so that posted
        // report work proceeds.
        for (int i = 0; i < 100; i++) {
            String line = find(parts);
            if (line != null) {
                return line;
            }
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        throw new AssertionError("no request with " + String.join(" ", parts) + " in " + received());
    }

    private String find(String... parts) {
        for (String line : received()) {
            boolean all = true;
            for (String part : parts) {
                // &= keeps all true only while every part is found; with no parts, the first line
                // matches.
                all &= line.contains(part);
            }
            if (all) {
                return line;
            }
        }
        return null;
    }

    private List<String> received() {
        // A copy is taken because the server keeps appending while the test reads; the sublist
        // starts at mark.
        List<String> all = List.copyOf(StandInServer.RECEIVED);
        return all.subList(mark, all.size());
    }

    private static int state(String key) throws Exception {
        // Polls until the stored value is non-zero or 100 rounds pass, then returns it, so a
        // result of 0 means the state was never written.
        for (int i = 0; i < 100 && (int) Config.Singleton.INSTANCE.manager.getValue(key, 0) == 0; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        return (int) Config.Singleton.INSTANCE.manager.getValue(key, 0);
    }

    private static void resetTransformStates() {
        Config config = Config.Singleton.INSTANCE.manager;
        config.setTransformActiveState(0);
        config.setNextDayRetentionState(0);
        config.setThirdDayRetentionState(0);
        config.setSeventhDayRetentionState(0);
        // The watch-video state has no setter used here and is zeroed by its key.
        config.putValue("TALVIZOTransformWatchVideoState", 0);
    }

    private static Ad ad(String aid, String adid) {
        Ad ad = new Ad();
        ad.setAid(aid);
        ad.setAdid(adid);
        return ad;
    }

    /** An APK file in the public Download folder whose archive info the package manager knows. */
    private File writeApk(String pkg, long modified) throws Exception {
        File dir = new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_DOWNLOADS);
        dir.mkdirs();
        File apk = new File(dir, pkg + ".apk");
        try (FileOutputStream out = new FileOutputStream(apk)) {
            // Only a few bytes; the package info comes from the registration below for this exact
            // path, not from the file.
            out.write(new byte[]{'P', 'K', 3, 4});
        }
        // The last-modified time is what the download window is checked against, and it is
        // reported as downloadtime.
        apk.setLastModified(modified);
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.versionCode = 3;
        info.versionName = "1.3";
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.nonLocalizedLabel = "Demo " + pkg;
        shadowOf(activity.getPackageManager()).setPackageArchiveInfo(apk.getPath(), info);
        return apk;
    }

    @Test
    public void eventReportsCarryTheGameUserEventAndParams() throws Exception {
        start("rep-event");
        DALROREX.reportEvent("ev1");
        DALROREX.reportEvent("ev2", "a b");
        DALROREX.reportEvent("ev3", "p1", "p2");
        api.reportEvent(7, "x", "y");
        api.reportEventWithOpenId("rep-other", "1001", 8, "q", "");
        await("/MiniGameLog/log/event.action?", "gameid=1001", "userid=rep-event", "eventid=ev1");
        // The two-word parameter is checked only as param1=a, so the match needs just the start of
        // param1.
        await("userid=rep-event", "eventid=ev2", "param1=a");
        await("userid=rep-event", "eventid=ev3", "param1=p1", "param2=p2");
        await("/MiniGameLog/log/event.action?gameid=1001&userid=rep-event&eventid=7&param1=x&param2=y");
        // reportEventWithOpenId uses the openId it is given rather than the signed-in one, and its
        // empty second parameter still appears as param2=.
        await("/MiniGameLog/log/event.action?gameid=1001&userid=rep-other&eventid=8&param1=q&param2=");
    }

    @Test
    public void adLinkReportsReachTheirActionsAndTheClickIsKept() throws Exception {
        start("rep-link");
        Ad ad = ad("2002", "73115");
        api.reportAppClick(ad, 2);
        api.reportAppSkipEvent(ad, 2);
        api.reportIAdBatchShowEvent("2002,2003", "73115,73116", "list");
        api.reportIAdClickEvent("2002", "73115", "p");
        api.reportIAdDownloadEvent("2002", "73115", "a", "b", "c");
        api.reportIAdShowEvent("2002", "73115", "p");
        api.reportEventDownloadBegin(ad, 3);
        api.reportEventDownloadSuccess(ad, 3);
        api.reportEventDownloadFail(ad, 3);
        // Shared by the click and skip reports: the ad's aid becomes link_to_game_id, its adid
        // link_ad_id, and the second argument param1.
        String link = "gameId=1001&userid=rep-link&link_to_game_id=2002&link_ad_id=73115&param1=2";
        await("/linkEvent.action?" + link);
        await("/skipEvent.action?" + link);
        await("/appIAdBatchShow.action?gameid=1001&userid=rep-link&show_game_id=2002,2003&show_ad_id=73115,73116&param1=list");
        await("/appIAdClick.action?gameid=1001&userid=rep-link&show_game_id=2002&param1=p&show_ad_id=73115");
        await("/appIAdSucDownload.action?", "userid=rep-link", "param1=a&param2=b&param3=c&show_ad_id=73115");
        await("/appIAdShow.action?gameid=1001&userid=rep-link&show_game_id=2002&show_ad_id=73115&param1=p");
        // Events -991, -992 and -993 must all be sent after the three download calls, each with
        // the aid as param1 and the adid with _3 as param2.
        for (int id = -991; id >= -993; id--) {
            await("/event.action?gameid=1001&userid=rep-link&eventid=" + id + "&param1=2002&param2=73115_3");
        }
        // false here means that the click on 73115 from reportAppClick was already recorded.
        assertFalse("the click is kept", Config.Singleton.INSTANCE.manager.recordAdClick(73115));
    }

    @Test
    public void adLinkReportsNeedAnOpenIdAndIds() throws Exception {
        // With an empty openId, the click, the show and reportEventWithOpenId must send nothing;
        // the finds at the end check this.
        start("");
        api.reportAppClick(ad("2002", "73120"), 1);
        api.reportIAdShowEvent("2002", "73120", "p");
        api.reportEventWithOpenId("", "1001", 9, "gate", "");
        start("rep-gate");
        // An empty adid or an empty aid stops the download event, while a non-numeric adid still
        // gives a link report; that report is awaited first so the finds run after the calls were
        // handled.
        api.reportEventDownloadBegin(ad("2002", ""), 1);
        api.reportEventDownloadBegin(ad("", "73121"), 1);
        api.reportAppClick(ad("2002", "bad"), 4);
        await("/linkEvent.action?", "userid=rep-gate", "link_ad_id=bad&param1=4");
        assertNull(find("eventid=-991"));
        assertNull(find("73120"));
        assertNull(find("param1=gate"));
    }

    @Test
    public void adCloseSignalsTheCloseAndReportsVideoAppAndDownloadedApks() throws Exception {
        start("rep-close");
        writeApk("com.demo.closeapk", System.currentTimeMillis() - 1000);
        AdAppInfo info = new AdAppInfo();
        info.setMainAdPosition("main");
        info.setSubAdPosition("sub");
        info.setPlatform("topon");
        info.setSceneCode("s1");
        info.setPkgName("com.demo.closed");
        info.setAppName("Closed");
        info.setDescription("desc");
        info.setStartTime(100);
        info.setEndTime(200);
        info.setClick(true);
        // This one close call is followed by a user attribute, a video report, an ad-app report
        // and an APK report for the APK written above.
        api.reportAdColseEvent(info, new JSONObject());
        await("/userAttr.action?gameid=1001", "attrid=10003");
        String video = await("/appVideo.action?gameid=1001&userid=rep-close&sub_position=sub&platform=topon&scene=s1&click=1");
        // click=1 comes from setClick(true); the times and the package are checked apart, since
        // the app field holds more than the package.
        assertTrue(video, video.contains("start_time=100&end_time=200&app=") && video.contains("com.demo.closed"));
        await("/appAdApp.action?gameid=1001&userid=rep-close&main_position=main&sub_position=sub&click=1", "com.demo.closed");
        await("/appApkInfo.action?gameid=1001&userid=rep-close", "com.demo.closeapk");
        // The closed ad's info is kept by package name, with the main and sub positions joined by
        // an underscore in param1.
        assertEquals("main_sub", Config.Singleton.INSTANCE.manager.getAdInfos().get("com.demo.closed").get("param1"));

        start("rep-close-null");
        // With null info, only the user attribute is sent; its request has no userid, so no line
        // names this openId.
        api.reportAdColseEvent(null, null);
        await("/userAttr.action?gameid=1001", "attrid=10003");
        assertNull(find("rep-close-null"));
    }

    @Test
    public void transformReportsGoToAdReportAndKeepTheirState() throws Exception {
        start("rep-tr");
        resetTransformStates();
        long today = SdkUtils.getTodayStartMillis();
        // today + 1000 lies within today; state waits for the stored value, and 200 marks the
        // report as done.
        api.reportTransformActive("1001", "rep-tr", 2, today + 1000);
        assertEquals(200, state("TALVIZOTransformActiveState"));
        await("/event/index?v=777100&gameid=1001&openid=rep-tr&group_id=", "&androidid=", "&type=2&oaid=&device_id=");
        // Half a day before today's start is yesterday, the next-day case; 6.5 days back gives the
        // seventh-day state and 2.5 days back the third-day state.
        api.reportTransformNextDayRetention("1001", "rep-tr", today - DAY / 2);
        assertEquals(200, state("TALVIZONextDayRetentionState"));
        api.reportTransformNextDayRetention("1001", "rep-tr", today - 6 * DAY - DAY / 2);
        assertEquals(200, state("TALVIZOSeventhDayRetentionState"));
        api.reportTransformNextDayRetention("1001", "rep-tr", today - 2 * DAY - DAY / 2);
        assertEquals(200, state("TALVIZOThirdDayRetentionState"));
        api.reportTransformWatchVideo("1001", "rep-tr", today);
        assertEquals(200, state("TALVIZOTransformWatchVideoState"));
        api.reportTransformLevel("1001", "rep-tr", 5);
        // await searches all lines after the mark, so these types are found whatever order they
        // were sent in.
        for (String type : new String[]{"6", "9", "8", "85"}) {
            await("/event/index?", "openid=rep-tr", "&type=" + type + "&");
        }
        await("/level/index?", "gameid=1001&openid=rep-tr", "&level=5&");
        // done (200) stops a repeat
        mark = StandInServer.RECEIVED.size();
        api.reportTransformActive("1001", "rep-tr", 2, today + 1000);
        api.reportTransformLevel("1001", "rep-tr", 6);
        // Level reports keep no done state, so level 6 is sent while the repeated active report is
        // not.
        await("/level/index?", "&level=6&");
        assertNull(find("/event/index?"));
    }

    @Test
    public void transformReportsStopWhenClosedOrGivenBadIds() throws Exception {
        start("rep-tr-gate");
        resetTransformStates();
        long today = SdkUtils.getTodayStartMillis();
        // None of the five calls from here on may send a request: types 4 and 3, a next-day time
        // after today's start, an empty openId and an empty gameId.
        api.reportTransformActive("1001", "rep-tr-gate", 4, today);
        api.reportTransformActive("1001", "rep-tr-gate", 3, today - DAY);
        api.reportTransformNextDayRetention("1001", "rep-tr-gate", today + 1000);
        api.reportTransformWatchVideo("1001", "", today);
        api.reportTransformLevel("", "rep-tr-gate", 1);
        // With the next-day and watch-video states at 400, the watch-video call sends nothing, and
        // the active call with type 1 sends nothing either.
        Config.Singleton.INSTANCE.manager.setNextDayRetentionState(400);
        Config.Singleton.INSTANCE.manager.putValue("TALVIZOTransformWatchVideoState", 400);
        api.reportTransformActive("1001", "rep-tr-gate", 1, today);
        api.reportTransformWatchVideo("1001", "rep-tr-gate", today);
        api.reportTransformLevel("1001", "rep-tr-gate", 2);
        // The level report is awaited so that the following finds cover the earlier calls.
        await("/level/index?", "openid=rep-tr-gate", "&level=2&");
        assertNull(find("/event/index?"));
        assertNull(find("&level=1&"));
    }

    @Test
    public void levelReportRetriesThreeTimesOnFailure() throws Exception {
        start("rep-level");
        // Kept to be put back in finally, since the other tests in this class need this server
        // address.
        String server = System.getProperty("stubs.server");
        int closedPort;
        // Binding port 0 gets a free port, and closing the socket at the end of the block leaves
        // no listener there, so the level request to it fails.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        ReportManager2 reporter = ReportManager2.Holder.INSTANCE.instance;
        // Cleared so the only count present is the one for this level report.
        reporter.retryCounts.clear();
        System.setProperty("stubs.server", "http://localhost:" + closedPort);
        try {
            api.reportTransformLevel("1001", "rep-level", 3);
            // One task at a time: a count of 3 stands only until the next failure drops it.
            for (int i = 0; i < 1000 && !reporter.retryCounts.containsValue(3); i++) {
                Thread.sleep(5);
                ShadowLooper.shadowMainLooper().runOneTask();
            }
        } finally {
            System.setProperty("stubs.server", server);
        }
        // A single failing task was retried until its count reached 3.
        assertEquals(1, reporter.retryCounts.size());
        assertEquals(Integer.valueOf(3), reporter.retryCounts.values().iterator().next());
    }

    @Test
    public void downloadedApksAreFoundInTheWindowAndReported() throws Exception {
        start("rep-apk");
        long now = System.currentTimeMillis();
        // Written 60 s ago: inside the last hour, but outside a window that ended 120 s ago.
        File apk = writeApk("com.demo.found", now - 60_000);
        JSONArray array = DALROREX.Ad.getAdAPKInfoList(now - 3_600_000, now);
        assertEquals(1, array.length());
        JSONObject json = array.getJSONObject(0);
        assertEquals("com.demo.found", json.getString("packagename"));
        assertEquals(apk.getPath(), json.getString("path"));
        assertEquals("Demo com.demo.found", json.getString("appname"));
        assertEquals(3, json.getInt("versionCode"));
        assertEquals("1.3", json.getString("versionName"));
        assertEquals(apk.lastModified(), json.getLong("downloadtime"));
        // The JSONObject list holds the same entry as the array, and the second list gives typed
        // objects.
        assertEquals(json.toString(), api.getDownloadedApkInfoList(now - 3_600_000, now).get(0).toString());
        assertEquals("com.demo.found", api.getDownloadedApkInfoList2(now - 3_600_000, now).get(0).getPackageName());
        // a window that ended before the download
        assertNull(DALROREX.Ad.getAdAPKInfoList(now - 3_600_000, now - 120_000));
        assertNull(api.getDownloadedApkInfoList(now - 3_600_000, now - 120_000));
        // With no match, the array and the JSONObject list give null and the typed list gives an
        // empty list.
        assertTrue(api.getDownloadedApkInfoList2(now - 3_600_000, now - 120_000).isEmpty());
        api.reportDownloadedApkInfo();
        await("/appApkInfo.action?gameid=1001&userid=rep-apk&apks=", "com.demo.found");
    }

    @Test
    public void gyroTurnIsTakenFromNanosecondUptimeTimestamps() {
        // The singleton is reset so that earlier events add nothing to the angles and leave no old
        // last timestamp.
        GyroSensorTracker tracker = GyroSensorTracker.Singleton.INSTANCE.tracker;
        tracker.angles = new float[3];
        tracker.lastTimestamp = 0;
        Sensor gyro = ShadowSensor.newInstance(Sensor.TYPE_GYROSCOPE);
        // about 2.8 hours of uptime; 1 rad/s about x for 5 ms
        long uptime = 10_000_000_123_456L;
        // The two timestamps are 5,000,000 ns apart; the sum shows only that one interval counts,
        // giving the 0.005 rad asserted below.
        for (long timestamp : new long[]{uptime, uptime + 5_000_000}) {
            tracker.listener.onSensorChanged(SensorEventBuilder.newBuilder().setSensor(gyro)
                    .setTimestamp(timestamp).setValues(new float[]{1f, 0f, 0f}).build());
        }
        assertEquals(0.005f, tracker.angles[0], 1e-6f);
    }

    @Test
    public void noApkInTheWindowGivesNullOrEmptyAndNoReport() throws Exception {
        start("rep-noapk");
        long now = System.currentTimeMillis();
        // Three days old, so outside the one-day window.
        writeApk("com.demo.old", now - 3 * DAY);
        File dir = new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_DOWNLOADS);
        // A file with no registered archive info; the scan must skip it and still return null.
        try (FileOutputStream out = new FileOutputStream(new File(dir, "unreadable.apk"))) {
            out.write(1);
        }
        assertNull(DALROREX.Ad.getAdAPKInfoList(now - DAY, now));
        assertNull(api.getDownloadedApkInfoList(now - DAY, now));
        assertTrue(api.getDownloadedApkInfoList2(now - DAY, now).isEmpty());
        api.reportDownloadedApkInfo();
        // An event sent after the APK report gives a point to wait for, after which no APK request
        // may have been recorded.
        api.reportEvent(11, "", "");
        await("userid=rep-noapk&eventid=11");
        assertNull(find("/appApkInfo.action"));
    }
}
