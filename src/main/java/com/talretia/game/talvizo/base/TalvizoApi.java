/*
 * Serves as the single entry point a game calls into. init sets up the WX and ALIPAY login
 * platforms, the device reporter, a gyroscope probe, an activity lifecycle observer and the
 * runtime permission request. Most other methods forward to helper singletons or build HTTP GET
 * report URLs from the game id, the account's open id and the call arguments. State is shared
 * through static fields on TalvizoNativeUtils and the Holder/Singleton instances of the helpers,
 * not through fields of this class. init must run first, because it sets
 * TalvizoNativeUtils.activity and permissionCallback. getAdTaskId stores a snapshot of installed
 * packages that queryAdTaskInfo later compares against.
 */
package com.talretia.game.talvizo.base;

import sdk.helper.SdkUtils;
import app.report.callback.AdIconCallback;
import app.ad.data.AdListCallback;
import app.report.callback.CompletionListener;
import app.ad.data.AdClickReportCallback;
import app.ad.data.AdListLoader;
import app.ad.data.AdUserChecker;
import app.ad.data.AliPayLoginCallback;
import app.ad.data.AppJumpReportCallback;
import app.ad.data.AuthCallback2;
import app.ad.data.AuthListenerAdapter;
import app.ad.data.BatchExposureReportCallback;
import app.ad.data.ExportClickCallback;
import app.ad.data.ExportDownloadReportCallback;
import app.ad.data.LoginResultCallback;
import sdk.base.core.impl.app.logic.IAdShowReportCallback;
import app.ad.data.InitListenerHolder;
import sdk.base.core.impl.app.logic.InstallInfoReportCallback;
import app.ad.data.InstanceProvider;
import app.ad.data.PreConfigCallback;
import sdk.base.core.impl.app.logic.RecommendInfoTask;
import sdk.base.core.impl.app.logic.ReportManager;
import app.ad.data.ConfigHolder;
import app.ad.data.WxLogin;
import sdk.base.core.impl.login.LoginManager;
import sdk.base.core.impl.login.type.LoginType;
import app.talvizo.support.ActivityObserver;
import sdk.base.core.impl.util.AppEntry;
import sdk.base.core.impl.util.DeviceInfo;
import app.talvizo.support.DownloadAppScanner;
import app.talvizo.support.Factory;
import app.talvizo.support.GyroSensorTracker;
import sdk.base.core.impl.util.InitCallback;
import app.talvizo.support.Logger;
import app.talvizo.support.PermissionCallback;
import app.talvizo.support.Config;
import sdk.base.core.impl.util.ReflectionUtils;
import app.talvizo.support.ReportInfoAccessor;
import app.talvizo.support.ReportJsonBuilder;
import app.talvizo.support.ReportManager2;
import app.talvizo.support.ThrottleGate;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Build;
import android.util.Log;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.talretia.game.talvizo.utils.TalvizoNativeUtils;

import java.lang.reflect.InvocationTargetException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Declares no instance fields, only static constants. Every method reads or writes state held by
 * TalvizoNativeUtils or the helper singletons, so results depend on what init and earlier calls
 * left there rather than on which instance is used.
 */
public class TalvizoApi {
    // ========== 转化信息上报的参数类型  ==========
    public static final int TRANSFORM_ACTIVE_SCENE_START = 1; // 游戏启动
    public static final int TRANSFORM_ACTIVE_SCENE_LOGIN_SUCCESS = 2; // 登录成功
    /**
     * VIDEO_END is the upper bound of the range check in reportTransformActive, so the accepted
     * scenes are exactly 1 to 3. A new scene constant above 3 is rejected unless that bound is
     * moved as well.
     */
    public static final int TRANSFORM_ACTIVE_SCENE_VIDEO_END = 3; // 播放广告结束

    public static final String MP_CALLBACK_CODE_FAIL = "C400"; // 接口请求失败
    public static final String MP_CALLBACK_CODE_ERROR_JSON = "C401"; // 解析JSON失败
    public static final String MP_CALLBACK_CODE_ERROR_PARAMS = "C402"; // 参数错误
    public static final String MP_CALLBACK_CODE_ERROR_WX_INIT = "C403"; // 微信初始化失败
    public static final String MP_CALLBACK_CODE_ERROR_WX_UNINSTALL = "C404"; // 微信未安装
    public static final String MP_CALLBACK_CODE_ERROR_RESPONSE_IS_NULL = "C405"; // 返回结果为null
    public static final String MP_CALLBACK_CODE_ERROR_UNKNOWN = "C406"; // 未知错误
    public static final String MP_CALLBACK_CODE_ERROR_RES_OPENID_IS_NULL = "C407"; // 返回的openid为null
    public static final String MP_CALLBACK_CODE_ERROR_ALIPAY_UNINSTALL = "C408"; // 未安装支付宝
    public static final String MP_CALLBACK_CODE_ERROR_ALIPAY_DUPLEX = "C409"; // 重复请求
    public static final String MP_CALLBACK_CODE_ERROR_ALIPAY_SYS_ERR = "C410"; // 系统错误
    public static final String MP_CALLBACK_CODE_ERROR_ALIPAY_INT = "C411";

    /**
     * create builds the object through the private constructor. Whether later getInstance calls
     * share one instance is decided by Factory.get, not by this class.
     */
    public static final Factory<TalvizoApi> INSTANCE = new Factory<TalvizoApi>() {
        @Override
        public TalvizoApi create() {
            return new TalvizoApi();
        }
    };

    public static final TalvizoApi getInstance() {
        return INSTANCE.get();
    }

    /**
     * Private so that the factory's create is the only place in this class that constructs an
     * instance.
     */
    private TalvizoApi() {
    }

    /**
     * 初始化方法
     */
    public void init(Activity activity, LaunchOptions options, final OnInitListener listener) {
        // Passed into InitListenerHolder below together with the host's listener. That holder is
        // what the permission path reports to.
        InstanceProvider instanceProvider = InstanceProvider.getInstance();
        AdListLoader adListLoader = AdListLoader.Holder.INSTANCE.instance;
        // The two casts pick between the AdIconCallback and AdListCallback overloads of request.
        // Both get null, so this method registers no listener for these two requests.
        adListLoader.request((AdIconCallback) null);
        adListLoader.request((AdListCallback) null);
        String gameId = ReportInfoAccessor.getGameId();
        ReportInfoAccessor.getGamePath();

        // 微信,支付宝SDK相关初始化信息
        LoginManager wxLoginManager = LoginManager.getInstance();
        LoginType wxType = LoginType.WX;
        // Falls back to the empty string only when no report info exists. A report info whose
        // wxAppId is null still passes null to the platform init.
        String wxAppId = ReportInfoAccessor.getReportInfo() == null ? "" : ReportInfoAccessor.getReportInfo().wxAppId;
        // Each LoginType has its own platform object from LoginManager. The WX and ALIPAY
        // platforms are each initialised once here with the activity and their app id.
        wxLoginManager.getPlatform(wxType).init(activity, wxAppId);
        LoginManager aliPayLoginManager = LoginManager.getInstance();
        LoginType aliPayType = LoginType.ALIPAY;
        String aliPayAppId = ReportInfoAccessor.getReportInfo() == null ? "" : ReportInfoAccessor.getReportInfo().aliPayAppId;
        aliPayLoginManager.getPlatform(aliPayType).init(activity, aliPayAppId);

        // Wraps the host's OnInitListener. It reaches the host only through the PermissionCallback
        // built from it further down, so init completion follows the permission outcome.
        InitListenerHolder initListener = new InitListenerHolder(instanceProvider, listener);
        // activity and gameId are stored on TalvizoNativeUtils here because the device UUID lookup
        // and the permission checks below read TalvizoNativeUtils.activity. sessionData is cleared
        // on every init.
        TalvizoNativeUtils.activity = activity;
        TalvizoNativeUtils.gameId = gameId;
        TalvizoNativeUtils.sessionData = null;
        // Runs after activity and gameId are set on TalvizoNativeUtils and before
        // TalvizoNativeUtils.start. The reporter therefore already holds the device UUID, game id
        // and app version when start runs.
        ReportManager2.Holder.INSTANCE.instance.init(TalvizoNativeUtils.getDeviceUuid(TalvizoNativeUtils.activity), gameId,
                777100, DeviceInfo.getAppVersion(activity), "");
        TalvizoNativeUtils.start();

        // 获取陀螺仪相关信息
        GyroSensorTracker gyroTracker = GyroSensorTracker.Singleton.INSTANCE.tracker;
        // Set to true only when getDefaultSensor returns a gyroscope. It stays false on a null
        // sensor or any exception, and is used only for the log lines below.
        boolean haveGryo = false;
        try {
            // getDefaultSensor returns null on devices without one. Exceptions are caught so a
            // sensor failure does not stop the rest of init.
            gyroTracker.sensorManager = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
            gyroTracker.gyroscopeSensor = gyroTracker.sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE);
            gyroTracker.sensorManager.getSensorList(Sensor.TYPE_ALL);
            if (gyroTracker.gyroscopeSensor != null) {
                Log.i("GyroSensorMgr",
                        "gyroscopeSensor -- " + gyroTracker.gyroscopeSensor.getName() + "--"
                                + gyroTracker.gyroscopeSensor.getVendor() + "--" + gyroTracker.gyroscopeSensor.getPower()
                                + "--" + gyroTracker.gyroscopeSensor.getResolution());
                haveGryo = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (!haveGryo) {
            Log.i("GyroSensorMgr", "\u6ca1\u6709gyroscopeSensor");
        }
        Log.i("TalvizoNativeUtils", "have gryo--" + haveGryo);

        // 注册页面生命周期监听
        if (activity != null) {
            Application application;
            // Activity and Application are separate classes, so the cast through Object is what
            // lets this instanceof compile. For an ordinary activity, the application context
            // branch below is where the Application comes from.
            if ((Object) activity instanceof Application) {
                application = (Application) (Object) activity;
            } else if (activity.getApplicationContext() instanceof Application) {
                application = (Application) activity.getApplicationContext();
            } else {
                application = null;
            }
            if (application != null) {
                // A new observer is registered on every init call, so calling init twice leaves
                // two observers receiving lifecycle callbacks.
                application.registerActivityLifecycleCallbacks(new ActivityObserver());
            }
        }

        // 申请尚未授予的权限，全部已授予时直接回调
        String[] permissions = TalvizoNativeUtils.permissions;
        // The callback is set before any check because both the immediate onPermissionGranted call and the
        // later permission result reach initListener through it.
        TalvizoNativeUtils.permissionCallback = new PermissionCallback(initListener);
        // Before API 23 permissions are granted at install time and cannot be requested at
        // runtime, so the callback fires at once without a request.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            TalvizoNativeUtils.permissionCallback.onPermissionGranted();
        } else {
            ArrayList<String> deniedPermissions = new ArrayList<>();
            for (String permission : permissions) {
                // Only permissions not yet granted are requested.
                if (ContextCompat.checkSelfPermission(TalvizoNativeUtils.activity, permission) != PackageManager.PERMISSION_GRANTED) {
                    deniedPermissions.add(permission);
                }
            }
            // Example: with three permissions of which one is denied, only that one goes into the
            // request. With none denied, the callback fires immediately and no dialog is shown.
            if (!deniedPermissions.isEmpty()) {
                // The result arrives in the host activity's onRequestPermissionsResult. That
                // method has to forward to this class's onRequestPermissionsResult so request code
                // 999 reaches TalvizoNativeUtils.
                ActivityCompat.requestPermissions(TalvizoNativeUtils.activity,
                        deniedPermissions.toArray(new String[deniedPermissions.size()]), 999);
            } else {
                TalvizoNativeUtils.permissionCallback.onPermissionGranted();
            }
        }
        // Registered after the permission step has started. It does not wait for the permission
        // result, which may arrive later through onRequestPermissionsResult.
        TalvizoNativeUtils.registerCallback(activity, new InitCallback());
        // Requests the version config with an empty first argument, the game id and no listener,
        // so the result goes only to whatever state ConfigHolder keeps.
        ConfigHolder.Singleton.INSTANCE.controller.fetchVerConfig("", gameId, null);
    }

    /**
     * 接收权限申请回调
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Passes every result on unchanged. Filtering by request code, including the 999 used in
        // init, is left to TalvizoNativeUtils.
        TalvizoNativeUtils.handlePermissionResult(requestCode, permissions, grantResults);
    }

    /**
     * 游客登录
     */
    public void loginGuest(OnLoginListener onLoginListener) {
        WxLogin wxLogin = WxLogin.getInstance();
        // A missing listener ends the call before any device data is read or any request is sent.
        if (onLoginListener == null) {
            Logger.i("login", "onLoginListener\u672a\u8bbe\u7f6e");
            return;
        }
        // Only the device model is URL-encoded. The game id, open id, IMEI, Android id, phone
        // number and MAC are appended exactly as their getters return them, and sourceOpenId is
        // sent empty.
        StringBuffer buffer = new StringBuffer("https://login.sdk.example")
                .append("/MiniLogin/data/GetOpenIdApp.action?").append("gameId=").append(ReportInfoAccessor.getGameId())
                .append("&").append("unionId=false").append("&").append("sourceType=talvizo").append("&")
                .append("sourceId=talvizo").append("&").append("model=").append(URLEncoder.encode(Build.MODEL))
                .append("&").append("openId=").append(AdUserChecker.Holder.INSTANCE.instance.getOpenId())
                .append("&").append("imei=").append(DeviceInfo.getImei()).append("&").append("sourceOpenId=")
                .append("&").append("androidId=").append(DeviceInfo.getAndroidId()).append("&").append("phoneNum=")
                .append(DeviceInfo.getPhoneNumber()).append("&").append("oaId=");
        // Reads the oaid static on TalvizoNativeUtils as it is at call time. StringBuffer.append
        // writes a null value as the text null.
        String url = buffer.append(TalvizoNativeUtils.oaid).append("&").append("mac=").append(DeviceInfo.getMac())
                .toString();
        Logger.i("login", "url--" + url);
        // The guest tag is handed to LoginResultCallback along with the WxLogin instance, and the
        // listener gets the outcome from there once the GET completes.
        SdkUtils.httpGet(url, new LoginResultCallback(wxLogin, "guest", onLoginListener));
    }


    /**
     * 微信登录
     */
    public void loginWX(Activity activity, OnLoginListener onLoginListener) {
        // The activity argument is not passed on. Authorisation goes through LoginManager with the
        // WX type, and AuthListenerAdapter turns the auth result into calls on onLoginListener.
        LoginManager.getInstance().authorize(LoginType.WX.type, new AuthListenerAdapter(WxLogin.getInstance(), onLoginListener));
    }

    /**
     * 微信登录
     */
    public void loginWX(Activity activity, String params, OnLoginListener onLoginListener) {
        // Same as the two-argument form, except that params is also handed to AuthListenerAdapter.
        LoginManager.getInstance().authorize(LoginType.WX.type, new AuthListenerAdapter(WxLogin.getInstance(), params, onLoginListener));
    }

    /**
     * 微信授权
     */
    public void authWX(Activity activity, OnAuthListener onAuthListener) {
        // Same WX authorisation as loginWX, but AuthCallback2 reports to an OnAuthListener instead
        // of completing a login.
        LoginManager.getInstance().authorize(LoginType.WX.type, new AuthCallback2(WxLogin.getInstance(), onAuthListener));
    }

    /**
     * 支付宝授权
     */
    public void authAliPay(Activity activity, OnAuthListener onAuthListener) {
        // Uses the ALIPAY platform type, and AliPayLoginCallback receives the same WxLogin
        // instance that the WX paths use.
        LoginManager.getInstance().authorize(LoginType.ALIPAY.type, new AliPayLoginCallback(WxLogin.getInstance(), onAuthListener));
    }

    public Account getAccount() {
        return AdUserChecker.Holder.INSTANCE.instance.getAccount();
    }

    /**
     * True only when an open id exists and the last login time is exactly 0. Example: open id
     * "abc" with time 0 gives true, "abc" with time 5 gives false, and an empty or null open id
     * gives false whatever the time.
     */
    public boolean isNewUser() {
        Account account = AdUserChecker.Holder.INSTANCE.instance.getAccount();
        String openId = account.getOpenId();
        long loginTime = account.getLastLoginTime();
        if (openId != null && !openId.isEmpty() && loginTime == 0) {
            return true;
        }
        return false;
    }

    public void getOpenStatus(String appId, OnOpenStatusListener onOpenStatusListener) {
        // Forwards with a fixed false flag. The listener is called by ConfigHolder, not by this
        // method.
        ConfigHolder.Singleton.INSTANCE.controller.fetchOpenStatus(appId, false, onOpenStatusListener);
    }

    // 版号管控
    public void getVerConfig(final OnVerControllerListener onVerControllerListener) {
        ConfigHolder.Singleton.INSTANCE.controller.fetchVerConfig(onVerControllerListener);
    }

    public void getGamePreConfig(final OnGamePreConfigListener onGamePreConfigListener) {
        ConfigHolder verControllerManager = ConfigHolder.Singleton.INSTANCE.controller;
        // Without a listener the result would have nowhere to go, so the call ends with only a log
        // line.
        if (onGamePreConfigListener == null) {
            Logger.i("verController",
                    "\u83b7\u53d6\u6e38\u620f\u524d\u7f6e\u914d\u7f6e\u5931\u8d25\u3002\u8bf7\u5148\u8bbe\u7f6eOnGamePreConfigListener\u3002");
            return;
        }
        String gamePath = ReportInfoAccessor.getGamePath();
        // A blank or whitespace-only game path skips the network and calls comlete with an empty
        // string synchronously, before this method returns. Otherwise the call returns before the
        // answer arrives.
        if (gamePath != null && !gamePath.trim().isEmpty()) {
            // The path segment appears twice. Example: game path "abc" gives
            // /ad/abc/abc_inner.json on the CDN host.
            String url = new StringBuffer("https://cdn.sdk.example").append("/ad/").append(gamePath).append("/")
                    .append(gamePath).append("_inner.json").toString();
            Logger.i("verController", "url--" + url);
            SdkUtils.httpGet(url, new PreConfigCallback(verControllerManager, onGamePreConfigListener));
        } else {
            Logger.i("verController",
                    "\u83b7\u53d6\u6e38\u620f\u524d\u7f6e\u914d\u7f6e\u5931\u8d25\uff0c\u8bf7\u5148\u914d\u7f6egameId\u53c2\u6570.");
            onGamePreConfigListener.comlete("");
        }
    }



    /**
     * 获取本地存储的设备UUID
     */
    public String getLocalDeviceUUID() {
        // Uses the application context from SdkUtils rather than the activity, so it can be called
        // without an activity reference.
        return TalvizoNativeUtils.getDeviceUuid(SdkUtils.getAppContext());
    }


    public void reportEventDownloadBegin(Ad ad, int index) {
        ReportManager reportManager = ReportManager.Holder.INSTANCE.instance;
        // Requires both the ad id and the app id to be non-empty. Otherwise nothing is reported
        // and only a log line is written.
        if (ad != null && ad.getAdid() != null && !ad.getAdid().isEmpty() && ad.getAid() != null
                && !ad.getAid().isEmpty()) {
            // Event id -991 marks a download start. The third argument joins ad id and index, so
            // ad id "12" at index 3 gives "12_3".
            reportManager.reportEvent(-991, ad.getAid(), ad.getAdid() + "_" + index);
        } else {
            Logger.i("report", "\u4e0a\u62a5app\u5f00\u59cb\u4e0b\u8f7d\u4e8b\u4ef6\u5931\u8d25.ad is null ");
        }
    }

    public void reportEventDownloadSuccess(Ad ad, int index) {
        ReportManager reportManager = ReportManager.Holder.INSTANCE.instance;
        if (ad != null && ad.getAdid() != null && !ad.getAdid().isEmpty() && ad.getAid() != null
                && !ad.getAid().isEmpty()) {
            // Same checks and argument shape as the download-start report, with event id -992.
            reportManager.reportEvent(-992, ad.getAid(), ad.getAdid() + "_" + index);
        } else {
            Logger.i("report", "\u4e0a\u62a5app\u5f00\u59cb\u4e0b\u8f7d\u4e8b\u4ef6\u5931\u8d25.ad is null ");
        }
    }

    public void reportEventDownloadFail(Ad ad, int index) {
        ReportManager reportManager = ReportManager.Holder.INSTANCE.instance;
        if (ad != null && ad.getAdid() != null && !ad.getAdid().isEmpty() && ad.getAid() != null
                && !ad.getAid().isEmpty()) {
            // Same checks and argument shape as the download-start report, with event id -993.
            reportManager.reportEvent(-993, ad.getAid(), ad.getAdid() + "_" + index);
        } else {
            Logger.i("report", "\u4e0a\u62a5app\u5f00\u59cb\u4e0b\u8f7d\u4e8b\u4ef6\u5931\u8d25.ad is null ");
        }
    }

    public void reportDownloadedApkInfo() {
        // Delegates the scan and the upload to ReportManager. Nothing is returned to the caller.
        ReportManager.Holder.INSTANCE.instance.reportDownloadedApks();
    }

    public List<JSONObject> getDownloadedApkInfoList(long startTime, long endTime) {
        // Returns the scan already as JSON objects built by DownloadAppScanner.
        // getDownloadedApkInfoList2 returns the same scan as typed objects.
        return DownloadAppScanner.getDownloadedAppsJson(SdkUtils.getAppContext(), startTime, endTime);
    }

    public List<DownloadAppInfo> getDownloadedApkInfoList2(long startTime, long endTime) {
        return DownloadAppScanner.scanDownloadedApps(SdkUtils.getAppContext(), startTime, endTime);
    }

    public JSONArray getDownloadedApkInfoJSONArray(long startTime, long endTime) {
        List<DownloadAppInfo> downloadAppInfos = DownloadAppScanner.scanDownloadedApps(
                SdkUtils.getAppContext(), startTime, endTime);
        // An empty scan returns null rather than an empty array, so callers must check for null.
        if (downloadAppInfos.size() == 0) {
            return null;
        } else {
            JSONArray jsonArray = new JSONArray();

            for (DownloadAppInfo downloadAppInfo : downloadAppInfos) {
                // Each entry has its own try, so an entry that fails to convert is left out and
                // the rest of the array is still built.
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("packagename", downloadAppInfo.getPackageName());
                    jsonObject.put("path", downloadAppInfo.getPath());
                    jsonObject.put("appname", downloadAppInfo.getAppName());
                    jsonObject.put("versionCode", downloadAppInfo.getVersionCode());
                    jsonObject.put("versionName", downloadAppInfo.getVersionName());
                    jsonObject.put("downloadtime", downloadAppInfo.getDownloadTime());
                    jsonArray.put(jsonObject);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
            return jsonArray;
        }
    }


    public boolean hasSimCard(String uid, String userid) {
        // The SIM state is reported with the fixed value "0" before the check runs, so the report
        // is sent whatever hasSim returns.
        app.talvizo.support.ReportManager.reportSimState(uid, userid, "0");
        return DeviceInfo.hasSim();
    }


    public String getGameId() {
        return ReportInfoAccessor.getGameId();
    }

    public String getParentGameId() {
        return ReportInfoAccessor.getParentGameId();
    }

    public String getGamePath() {
        return ReportInfoAccessor.getGamePath();
    }

    public String getAdTag() {
        return AdUserChecker.Holder.INSTANCE.instance.adTag;
    }

    public String getAdTag2() {
        return AdUserChecker.Holder.INSTANCE.instance.adTag2;
    }

    public String getActReportPFType() {
        // This getter and the ones below return the empty string, or null for the JSON config,
        // when no report info is loaded. They do not wait for it.
        return ReportInfoAccessor.getReportInfo() == null ? "" : ReportInfoAccessor.getReportInfo().actReportPFType;
    }

    public String getActReportPF() {
        return ReportInfoAccessor.getReportInfo() == null ? "" : ReportInfoAccessor.getReportInfo().actReportPF;
    }


    public String getAlipayAppId() {
        return ReportInfoAccessor.getReportInfo() == null ? "" : ReportInfoAccessor.getReportInfo().aliPayAppId;
    }

    public String getWXAppId() {
        return ReportInfoAccessor.getReportInfo() == null ? "" : ReportInfoAccessor.getReportInfo().wxAppId;
    }

    public String getBuglyAppId() {
        return ReportInfoAccessor.getReportInfo() == null ? "" : ReportInfoAccessor.getReportInfo().buglyAppId;
    }

    public JSONObject getMpConfigJsonObj() {
        return ReportInfoAccessor.getReportInfo() == null ? null : ReportInfoAccessor.getReportInfo().mpConfigJsonObj;
    }


    public void getSuggestList(boolean isNewUser, int num, int page, OnGetAdListListener onGetAdListListener) {
        AdListLoader adListLoader = AdListLoader.Holder.INSTANCE.instance;
        // The string tag is the only thing that differs between the four list methods below:
        // suggest, banner, esa and excitation. The page argument is not passed to AdListCallback.
        adListLoader.request(new AdListCallback(adListLoader, "suggest", isNewUser, num, onGetAdListListener));
    }

    public void getRecommendInfo(int size, OnGetIconAdListener listener) {
        AdListLoader adListLoader = AdListLoader.Holder.INSTANCE.instance;
        // Unlike the list methods, no size or tag is passed. RecommendInfoTask gets only the
        // loader and the listener.
        adListLoader.request(new RecommendInfoTask(adListLoader, listener));
    }

    public void getBannerInfoList(boolean isNewUser, int num, int page, OnGetAdListListener onGetAdListListener) {
        AdListLoader adListLoader = AdListLoader.Holder.INSTANCE.instance;
        adListLoader.request(new AdListCallback(adListLoader, "banner", isNewUser, num, onGetAdListListener));
    }


    public void getESADList(boolean isNewUser, int num, int page, OnGetAdListListener onGetAdListListener) {
        AdListLoader adListLoader = AdListLoader.Holder.INSTANCE.instance;
        adListLoader.request(new AdListCallback(adListLoader, "esa", isNewUser, num, onGetAdListListener));
    }

    public void getExcitationList(boolean isNewUser, int num, int page, OnGetAdListListener onGetAdListListener) {
        AdListLoader adListLoader = AdListLoader.Holder.INSTANCE.instance;
        adListLoader.request(new AdListCallback(adListLoader, "excitation", isNewUser, num, onGetAdListListener));
    }


    /**
     * 上报事件
     */
    public void reportEvent(int eventId, String param1, String param2) {
        // Forwards unchanged. Use reportEventWithOpenId when the caller supplies the user and game
        // ids itself.
        ReportManager.Holder.INSTANCE.instance.reportEvent(eventId, param1, param2);
    }

    /**
     * 带openId上报事件
     */
    public void reportEventWithOpenId(String uid, String gameid, int eventId, String param1, String adInfo) {
        ReportManager.Holder.INSTANCE.instance.reportEventWithOpenId(uid, gameid, eventId, param1, adInfo);
    }

    /**
     * 广告位点击相关
     */
    public void reportAppClick(Ad ad, int subPosition) {
        ReportManager reportManager = ReportManager.Holder.INSTANCE.instance;
        try {
            // A null ad is logged and dropped before any click is recorded or any request is
            // built.
            if (ad == null) {
                Logger.i("report", "\u4e0a\u62a5\u5e7f\u544a\u70b9\u51fb\u4e8b\u4ef6\u5931\u8d25.ad is null ");
                return;
            }
            try {
                // Integer.valueOf throws on a non-numeric ad id. The empty catch means only the
                // local click record is skipped, and the server report below still runs.
                Config.Singleton.INSTANCE.manager.recordAdClick(Integer.valueOf(ad.getAdid()));
            } catch (Exception e) {
            }
            String openId = AdUserChecker.Holder.INSTANCE.instance.getAccount().getOpenId();
            String gameId = ReportInfoAccessor.getGameId();
            // Both the game id and the open id must be non-empty. Without them only a log line is
            // written, because the server call needs both.
            if (gameId != null && !gameId.isEmpty() && openId != null && !openId.isEmpty()) {
                // Example: game id 7, open id "u1", app id 9, ad id 12 and sub position 2 give
                // gameId=7&userid=u1&link_to_game_id=9&link_ad_id=12&param1=2.
                String params = new StringBuffer().append("gameId=").append(gameId).append("&").append("userid=")
                        .append(openId).append("&").append("link_to_game_id=").append(ad.getAid()).append("&")
                        .append("link_ad_id=").append(ad.getAdid()).append("&").append("param1=").append(subPosition)
                        .toString();
                String url = "https://ad-log.sdk.example/MiniGameLog/log/linkEvent.action?" + params;
                Logger.i("report", "\u4e0a\u62a5\u5e7f\u544a\u70b9\u51fb\u4e8b\u4ef6--" + params);
                SdkUtils.httpGet(url, new AdClickReportCallback(reportManager));
                // Returns so that the failure log below is reached only when the id check fails.
                return;
            }
            Logger.i("report",
                    "\u4e0a\u62a5\u5e7f\u544a\u70b9\u51fb\u4e8b\u4ef6\u5931\u8d25.gameid|openid is null ");
        } catch (Exception e) {
            Logger.i("report", "\u4e0a\u62a5\u5e7f\u544a\u70b9\u51fb\u4e8b\u4ef6\u5931\u8d25.e= " + e);
        }
    }

    /**
     * Builds the same query string as reportAppClick but sends it to the skip endpoint. It does
     * not record a click in Config.
     */
    public void reportAppSkipEvent(Ad ad, int subPosition) {
        ReportManager reportManager = ReportManager.Holder.INSTANCE.instance;
        try {
            if (ad == null) {
                Logger.i("report", "\u4e0a\u62a5App\u8df3\u8f6c\u4e8b\u4ef6\u5931\u8d25.ad is null ");
            } else {
                String openId = AdUserChecker.Holder.INSTANCE.instance.getAccount().getOpenId();
                String gameId = ReportInfoAccessor.getGameId();
                if (gameId != null && !gameId.isEmpty() && openId != null && !openId.isEmpty()) {
                    String params = new StringBuffer().append("gameId=").append(gameId).append("&").append("userid=")
                            .append(openId).append("&").append("link_to_game_id=").append(ad.getAid()).append("&")
                            .append("link_ad_id=").append(ad.getAdid()).append("&").append("param1=").append(subPosition)
                            .toString();
                    String url = "https://ad-log.sdk.example/MiniGameLog/log/skipEvent.action?" + params;
                    Logger.i("report", "\u4e0a\u62a5App\u8df3\u8f6c\u4e8b\u4ef6--" + params);
                    SdkUtils.httpGet(url, new AppJumpReportCallback(reportManager));
                } else {
                    Logger.i("report", "\u4e0a\u62a5App\u8df3\u8f6c\u4e8b\u4ef6\u5931\u8d25.gameid|openid is null ");
                }
            }
        } catch (Exception e) {
            Logger.i("report", "\u4e0a\u62a5App\u8df3\u8f6c\u4e8b\u4ef6\u5931\u8d25.e= " + e);
        }
    }

    public void reportIAdBatchShowEvent(String showGameId, String showAdId, String param) {
        String openId = AdUserChecker.Holder.INSTANCE.instance.getAccount().getOpenId();
        int gameId = -1;
        try {
            if (ReportInfoAccessor.getGameId() != null && !ReportInfoAccessor.getGameId().isEmpty()) {
                // The game id is sent as a number. It stays -1 when missing, and Integer.valueOf
                // throwing on text such as "abc" also leaves -1 because of the empty catch.
                gameId = Integer.valueOf(ReportInfoAccessor.getGameId());
            }
        } catch (Exception e) {
        }
        // Here the shown game and ad ids stay strings, with null turned into an empty string. The
        // other I-ad reports instead parse the shown game id into an int.
        if (showGameId == null || showGameId.isEmpty()) {
            showGameId = "";
        }
        if (showAdId == null || showAdId.isEmpty()) {
            showAdId = "";
        }
        ReportManager reportManager = ReportManager.Holder.INSTANCE.instance;
        // Only the open id decides whether the request is sent, so a game id of -1 is still
        // reported.
        if (openId != null && openId.length() != 0) {
            try {
                SdkUtils.httpGet(new StringBuffer("https://log.sdk.example")
                        .append("/MiniGameLog/log/appIAdBatchShow.action?").append("gameid=").append(gameId).append("&")
                        .append("userid=").append(openId).append("&").append("show_game_id=").append(showGameId)
                        .append("&").append("show_ad_id=").append(showAdId).append("&").append("param1=")
                        .append(param != null && param.length() != 0 ? URLEncoder.encode(param, "utf-8") : "")
                        .toString(), new BatchExposureReportCallback(reportManager));
            } catch (Exception e) {
                Logger.i("report",
                        "\u4e0a\u62a5\u5bfc\u51fa\u6279\u91cf\u66dd\u5149\u4e8b\u4ef6\u5931\u8d25 , e= " + e);
            }
        } else {
            Logger.i("report",
                    "\u4e0a\u62a5\u5bfc\u51fa\u6279\u91cf\u66dd\u5149\u4e8b\u4ef6-->userid|gameId is null");
        }
    }

    public void reportIAdClickEvent(String showGameId, String showAdId, String param) {
        String openId = AdUserChecker.Holder.INSTANCE.instance.getAccount().getOpenId();
        // Starts at -1 and stays there when the shown game id is empty or not numeric. Example:
        // "42" becomes 42 and "x42" stays -1.
        int showGameIdValue = -1;
        int gameId;
        try {
            if (ReportInfoAccessor.getGameId() != null && !ReportInfoAccessor.getGameId().isEmpty()) {
                gameId = Integer.valueOf(ReportInfoAccessor.getGameId());
            } else {
                gameId = -1;
            }
        } catch (Exception e) {
            gameId = -1;
        }
        try {
            if (showGameId != null && !showGameId.isEmpty()) {
                showGameIdValue = Integer.valueOf(showGameId);
            }
        } catch (Exception e) {
        }
        ReportManager reportManager = ReportManager.Holder.INSTANCE.instance;
        // The URL lists the parameters in a different order from the show report. They are named,
        // so only names and values matter.
        if (openId != null && openId.length() != 0) {
            try {
                SdkUtils.httpGet(new StringBuffer("https://log.sdk.example")
                        .append("/MiniGameLog/log/appIAdClick.action?").append("gameid=").append(gameId).append("&")
                        .append("userid=").append(openId).append("&").append("show_game_id=").append(showGameIdValue)
                        .append("&").append("param1=")
                        .append(param != null && param.length() != 0 ? URLEncoder.encode(param, "utf-8") : "")
                        .append("&").append("show_ad_id=").append(showAdId).toString(),
                        new ExportClickCallback(reportManager));
            } catch (Exception e) {
                Logger.i("report", "\u4e0a\u62a5\u5bfc\u51fa\u70b9\u51fb\u4e8b\u4ef6\u5931\u8d25 , e= " + e);
            }
        } else {
            Logger.i("report", "\u4e0a\u62a5\u5bfc\u51fa\u70b9\u51fb\u4e8b\u4ef6-->userid|gameId is null");
        }
    }

    public void reportIAdDownloadEvent(String showGameId, String showAdId, String param1, String param2,
            String param3) {
        String openId = AdUserChecker.Holder.INSTANCE.instance.getAccount().getOpenId();
        // Same -1 fallbacks for both ids as reportIAdClickEvent.
        int showGameIdValue = -1;
        int gameId;
        try {
            if (ReportInfoAccessor.getGameId() != null && !ReportInfoAccessor.getGameId().isEmpty()) {
                gameId = Integer.valueOf(ReportInfoAccessor.getGameId());
            } else {
                gameId = -1;
            }
        } catch (Exception e) {
            gameId = -1;
        }
        try {
            if (showGameId != null && !showGameId.isEmpty()) {
                showGameIdValue = Integer.valueOf(showGameId);
            }
        } catch (Exception e) {
        }
        ReportManager reportManager = ReportManager.Holder.INSTANCE.instance;
        if (openId != null && openId.length() != 0) {
            try {
                SdkUtils.httpGet(new StringBuffer("https://log.sdk.example")
                        .append("/MiniGameLog/log/appIAdSucDownload.action?").append("gameid=").append(gameId)
                        .append("&").append("userid=").append(openId).append("&").append("show_game_id=")
                        .append(showGameIdValue).append("&").append("param1=")
                        .append(param1 != null && param1.length() != 0 ? URLEncoder.encode(param1, "utf-8") : "")
                        .append("&").append("param2=")
                        .append(param2 != null && param2.length() != 0 ? URLEncoder.encode(param2, "utf-8") : "")
                        .append("&").append("param3=")
                        .append(param3 != null && param3.length() != 0 ? URLEncoder.encode(param3, "utf-8") : "")
                        .append("&").append("show_ad_id=").append(showAdId).toString(),
                        new ExportDownloadReportCallback(reportManager));
            } catch (Exception e) {
                Logger.i("report", "\u4e0a\u62a5\u5bfc\u51fa\u4e0b\u8f7d\u4e8b\u4ef6\u5931\u8d25 , e= " + e);
            }
        } else {
            Logger.i("report", "\u4e0a\u62a5\u5bfc\u51fa\u4e0b\u8f7d\u4e8b\u4ef6-->userid|gameId is null");
        }
    }

    public void reportIAdShowEvent(String showGameId, String showAdId, String param) {
        String openId = AdUserChecker.Holder.INSTANCE.instance.getAccount().getOpenId();
        // Same id handling as reportIAdClickEvent, sent to the show endpoint with showAdId before
        // param1.
        int showGameIdValue = -1;
        int gameId;
        try {
            if (ReportInfoAccessor.getGameId() != null && !ReportInfoAccessor.getGameId().isEmpty()) {
                gameId = Integer.valueOf(ReportInfoAccessor.getGameId());
            } else {
                gameId = -1;
            }
        } catch (Exception e) {
            gameId = -1;
        }
        try {
            if (showGameId != null && !showGameId.isEmpty()) {
                showGameIdValue = Integer.valueOf(showGameId);
            }
        } catch (Exception e) {
        }
        ReportManager reportManager = ReportManager.Holder.INSTANCE.instance;
        if (openId != null && openId.length() != 0) {
            try {
                SdkUtils.httpGet(new StringBuffer("https://log.sdk.example")
                        .append("/MiniGameLog/log/appIAdShow.action?").append("gameid=").append(gameId).append("&")
                        .append("userid=").append(openId).append("&").append("show_game_id=").append(showGameIdValue)
                        .append("&").append("show_ad_id=").append(showAdId).append("&").append("param1=")
                        .append(param != null && param.length() != 0 ? URLEncoder.encode(param, "utf-8") : "")
                        .toString(), new IAdShowReportCallback(reportManager));
            } catch (Exception e) {
                Logger.i("report", "\u4e0a\u62a5\u5bfc\u51fa\u66dd\u5149\u4e8b\u4ef6\u5931\u8d25 , e= " + e);
            }
        } else {
            Logger.i("report", "\u4e0a\u62a5\u5bfc\u51fa\u66dd\u5149\u4e8b\u4ef6-->userid|gameId is null");
        }
    }

    /**
     * 上报视频播放完毕相关
     */
    public void reportAdColseEvent(AdAppInfo adAppInfo, JSONObject eventInfo) {
        ReportManager reportManager = ReportManager.Holder.INSTANCE.instance;
        // A null info still tells the reporter that the ad closed, with false for the click flag,
        // but skips every other report.
        if (adAppInfo == null) {
            reportManager.onAdClose(false);
            return;
        }
        try {
            String subAdPosition = adAppInfo.getSubAdPosition();
            String mainAdPosition = adAppInfo.getMainAdPosition();
            String adInfo = adAppInfo.getAdInfo();
            String appName = adAppInfo.getAppName();
            adAppInfo.getDownloadUrl();
            String icon = adAppInfo.getIcon();
            String pkgName = adAppInfo.getPkgName();
            String platform = adAppInfo.getPlatform();
            String sceneCode = adAppInfo.getSceneCode();
            String description = adAppInfo.getDescription();
            long endTime = adAppInfo.getEndTime();
            long startTime = adAppInfo.getStartTime();
            boolean click = adAppInfo.isClick();
            // The close notification goes first, then the video event, the app event and the
            // downloaded-package report. An exception in any of them stops the later ones with no
            // log.
            reportManager.onAdClose(click);
            reportManager.reportVideoEvent(subAdPosition, platform, sceneCode, click, startTime, endTime, pkgName,
                    appName, adInfo, icon);
            reportManager.reportAdAppEvent(mainAdPosition, subAdPosition, platform, click, pkgName, appName,
                    description);
            reportManager.reportDownloadedApks();
        } catch (Exception e) {
        }
    }

    public void reportTransformWatchVideo(String gameId, String openId, long time) {
        ReportManager2 reporter = ReportManager2.Holder.INSTANCE.instance;
        // Both ids must be non-empty. They are stored on the shared reporter before the report, so
        // later reports from it carry these values.
        if (gameId != null && !gameId.isEmpty() && openId != null && !openId.isEmpty()) {
            reporter.openId = openId;
            reporter.gameId = gameId;
            // -1 and 85 are passed unchanged to reportWatchVideoTransform. This method does not
            // interpret them.
            reporter.reportWatchVideoTransform(gameId, openId, time, -1, 85);
        } else {
            Logger.i("report", "report transform watch video params is error");
        }
    }

    public void reportTransformLevel(String gameId, String openId, int level) {
        // No checks here. Validation of null or empty ids is left to ReportManager2.
        ReportManager2.Holder.INSTANCE.instance.reportLevelTransform(gameId, openId, level);
    }

    public void reportTransformNextDayRetention(String gameId, String openId, long time) {
        ReportManager2 reporter = ReportManager2.Holder.INSTANCE.instance;
        // Only null is rejected, so empty ids still go through. Unlike the other transform
        // reports, only the game id is stored on the reporter here.
        if (gameId != null && openId != null) {
            reporter.gameId = gameId;
            int type;
            // The type is 8 for a three-day user and 9 for a seven-day user. Anything else,
            // including an account created today, gives 6.
            if (!reporter.isAccountCreatedInWindow(time)) {
                // The three-day check comes first, so a user for whom both checks are true gets 8,
                // not 9.
                if (reporter.isThreeDayUser(time)) {
                    type = 8;
                } else if (reporter.isSevenDayUser(time)) {
                    type = 9;
                } else {
                    type = 6;
                }
            } else {
                type = 6;
            }
            reporter.reportTransform(gameId, openId, time, -1, type);
        } else {
            Logger.i("report", "report transform stay day retention params is error");
        }
    }

    public void reportTransformActive(String gameId, String openId, int scene, long time) {
        ReportManager2 reporter = ReportManager2.Holder.INSTANCE.instance;
        Logger.i("report", "report transform active scene = " + scene);
        // Example: scene 2 passes and scene 4 is logged as non-existent and dropped.
        if (scene >= TRANSFORM_ACTIVE_SCENE_START && scene <= TRANSFORM_ACTIVE_SCENE_VIDEO_END) {
            if (gameId != null && openId != null) {
                reporter.openId = openId;
                reporter.gameId = gameId;
                // The scene number goes into the same argument that carries 6, 8 or 9 in the
                // retention report, so scenes 1 to 3 stay apart from those codes.
                reporter.reportTransform(gameId, openId, time, -1, scene);
            } else {
                Logger.i("report", "report transform active params is error");
            }
        } else {
            Logger.i("report", "report transform active scene is not exist");
        }
    }

    // 广告api
    // 1. 获取是否为新用户
    public void checkAdUser(final OnCheckAdUserListener onCheckAdUserListener) {
        AdUserChecker.Holder.INSTANCE.instance.checkAdUser(new CompletionListener() {
            @Override
            public void onComplete(boolean isSuc) {
                // The listener may be null. The check keeps a null listener from failing when the
                // completion arrives.
                if (onCheckAdUserListener != null) {
                    onCheckAdUserListener.onComplete(isSuc);
                }
            }
        });
    }

    // 2. 用户风险检测
    public void checkUserRiskLevel(String gameId, String openId, String shuzilmId, final OnCheckUserRiskLevelListener onCheckUserRiskLevelListener) {
        // Forwards as is. The listener gets the risk result from ConfigHolder.
        ConfigHolder.Singleton.INSTANCE.controller.checkUserRiskLevel(gameId, openId, shuzilmId, onCheckUserRiskLevelListener);
    }

    public AdTaskInfo queryAdTaskInfo(String id) {
        ThrottleGate manager = ThrottleGate.Singleton.INSTANCE.gate;
        AdTaskInfo info = new AdTaskInfo();
        // Codes returned: 400 for no id, 202 while another query runs, 404 for an unknown task,
        // 200 when new apps are found, 204 while the window is still open, and 410 once it has
        // expired and the task is removed.
        if (id == null || id.isEmpty()) {
            Log.i("AdTaskMgr", "task id is null.");
            info.setCode(400);
            return info;
        }
        info.setId(id);
        // queryingTaskId acts as a single-entry guard. While one query holds it, other calls
        // return 202 without touching the stored task.
        if (manager.queryingTaskId != null && !manager.queryingTaskId.isEmpty()) {
            info.setCode(202);
            return info;
        }
        manager.queryingTaskId = id;
        Config prefsManager = Config.Singleton.INSTANCE.manager;
        SharedPreferences preferences = prefsManager.prefs;
        // A missing SharedPreferences object counts the same as a missing key, and both give 404.
        // The guard is released before returning.
        if (!(preferences == null ? false : preferences.contains("MPADTASK" + id))) {
            info.setCode(404);
            manager.queryingTaskId = null;
            return info;
        }
        // The id is the millisecond time stored by getAdTaskId, so it parses as the start of the
        // window.
        long startTime = Long.valueOf(id);
        // 任务有效期8小时
        long endTime = startTime + 8 * 60 * 60 * 1000;
        HashMap<String, String> appInfoMap = null;
        try {
            PackageManager packageManager = SdkUtils.getAppContext().getPackageManager();
            // 获取系统中安装的所有软件信息
            List<PackageInfo> packageInfos = packageManager.getInstalledPackages(0);
            appInfoMap = new HashMap<String, String>();
            for (int i = 0; i < packageInfos.size(); i++) {
                PackageInfo packageInfo = packageInfos.get(i);
                // 只保留任务期间安装的非系统应用
                if ((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                    if (packageInfo.firstInstallTime >= startTime && packageInfo.firstInstallTime <= endTime) {
                        String packageName = packageInfo.packageName;
                        String appName = packageInfo.applicationInfo.loadLabel(packageManager).toString();
                        appInfoMap.put(packageName, appName);
                    }
                }
            }
        } catch (Exception | Error e) {
        }
        if (appInfoMap != null && !appInfoMap.isEmpty()) {
            // The stored value is the JSON array of package names that getAdTaskId saved when the
            // task was created.
            Object storedList = Config.Singleton.INSTANCE.manager.getValue("MPADTASK" + id, "");
            List<?> oldAppList;
            if (storedList != null) {
                String storedJson = storedList.toString();
                if (storedJson != null && !storedJson.isEmpty()) {
                    try {
                        // A value that cannot be parsed as a list leaves oldAppList null, and then
                        // every app installed in the window counts as new.
                        oldAppList = (List<?>) SdkUtils.parseJson(storedJson, null);
                    } catch (Exception e) {
                        oldAppList = null;
                    }
                } else {
                    oldAppList = null;
                }
            } else {
                oldAppList = null;
            }
            ArrayList<AppEntry> filterAppInfoList = new ArrayList<>();
            Set<String> packageInfoKey = appInfoMap.keySet();
            for (String pn : packageInfoKey) {
                // Keeps only packages missing from the snapshot. Example: snapshot [a, b] and
                // window apps {b, c} leave only c.
                if (oldAppList == null || oldAppList.isEmpty() || !oldAppList.contains(pn)) {
                    AppEntry appInfo = new AppEntry();
                    appInfo.appName = appInfoMap.get(pn);
                    appInfo.pkgName = pn;
                    filterAppInfoList.add(appInfo);
                }
            }
            if (filterAppInfoList.isEmpty()) {
                // 没有新安装的app，超时则清除任务
                if (endTime <= System.currentTimeMillis()) {
                    Config.Singleton.INSTANCE.manager.removeTask(id);
                    info.setCode(410);
                } else {
                    info.setCode(204);
                }
            } else {
                // 上报
                info.setCode(200);
                info.setAppList(filterAppInfoList);
                // The task is removed as soon as apps are found, so a second query for the same id
                // returns 404.
                Config.Singleton.INSTANCE.manager.removeTask(id);
                ReportManager reportManager = ReportManager.Holder.INSTANCE.instance;
                if (filterAppInfoList.isEmpty()) {
                    Logger.i("report",
                            "\u4e0a\u62a5\u5b89\u88c5\u5305\u4fe1\u606f\u4e8b\u4ef6\u5931\u8d25.appInfoList is null ");
                } else {
                    for (AppEntry appEntry : filterAppInfoList) {
                        try {
                            if (appEntry != null && appEntry.pkgName != null && !appEntry.pkgName.isEmpty()) {
                                // The open id and game id are read again for each package. Each
                                // package is sent in its own request with convertTime fixed at 0.
                                String openId = AdUserChecker.Holder.INSTANCE.instance.getAccount().getOpenId();
                                String gameId = ReportInfoAccessor.getGameId();
                                if (gameId != null && !gameId.isEmpty() && openId != null && !openId.isEmpty()) {
                                    String params = new StringBuffer().append("gameId=").append(gameId).append("&")
                                            .append("openId=").append(openId).append("&").append("pkgName=")
                                            .append(appEntry.pkgName).append("&").append("convertTime=0")
                                            .toString();
                                    String url = "https://log.sdk.example/MiniGameLog/log/appAdcInfo.action?"
                                            + params;
                                    Logger.i("report", "\u4e0a\u62a5\u5b89\u88c5\u5305\u4fe1\u606f--" + params);
                                    SdkUtils.httpGet(url, new InstallInfoReportCallback(reportManager));
                                } else {
                                    Logger.i("report",
                                            "\u4e0a\u62a5\u5b89\u88c5\u5305\u4fe1\u606f\u4e8b\u4ef6\u5931\u8d25.gameid|openid is null ");
                                }
                            } else {
                                Logger.i("report",
                                        "\u4e0a\u62a5\u5b89\u88c5\u5305\u4fe1\u606f\u4e8b\u4ef6\u5931\u8d25.appInfo is null ");
                            }
                        } catch (Exception e) {
                            Logger.i("report",
                                    "\u4e0a\u62a5\u5b89\u88c5\u5305\u4fe1\u606f\u4e8b\u4ef6\u5931\u8d25.e= " + e);
                        }
                    }
                }
            }
        } else {
            // 没有搜索到app，超时则清除任务
            if (endTime <= System.currentTimeMillis()) {
                Config.Singleton.INSTANCE.manager.removeTask(id);
                info.setCode(410);
            } else {
                info.setCode(204);
            }
        }
        // Every path that sets queryingTaskId clears it again before returning, so the next query
        // is not held at 202.
        manager.queryingTaskId = null;
        return info;
    }

    public String getAdTaskId() {
        ThrottleGate manager = ThrottleGate.Singleton.INSTANCE.gate;
        // When the gate refuses, the previous id is returned and no new snapshot is stored. If no
        // id was created yet, the string concatenation gives the text null.
        if (!manager.tryPass()) {
            return "" + manager.lastTaskId;
        }
        long time = System.currentTimeMillis();
        // lastTaskId is set before the package scan, so a refused call made right after this one
        // gets this new id.
        manager.lastTaskId = "" + time;
        List<String> pkgList = null;
        try {
            PackageManager packageManager = SdkUtils.getAppContext().getPackageManager();
            // 获取系统中安装的所有软件信息
            List<PackageInfo> packageInfos = packageManager.getInstalledPackages(0);
            pkgList = new ArrayList<>();
            for (int i = 0; i < packageInfos.size(); i++) {
                PackageInfo packageInfo = packageInfos.get(i);
                // 只记录非系统应用的包名
                if ((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                    pkgList.add(packageInfo.packageName);
                }
            }
        } catch (Exception | Error e) {
        }
        // An empty value is stored when the scan failed or found nothing. The key still exists, so
        // a query finds the task and treats every app in the window as new.
        String value = "";
        if (pkgList != null && !pkgList.isEmpty()) {
            value = new JSONArray(pkgList).toString();
        }
        // The key is MPADTASK followed by the id, the same key that queryAdTaskInfo checks with
        // contains and that removeTask clears.
        Config.Singleton.INSTANCE.manager.putValue("MPADTASK" + time, value);
        return "" + time;
    }

    public JSONObject getAdInfo(Object adObject) {
        JSONObject adInfo = null;
        if (adObject == null) {
            Log.e("TALVIZO::ADInfoGetUtils", "\u89e3\u6790\u5bf9\u8c61\u4e0d\u80fd\u4e3anull");
            return adInfo;
        }
        String className = adObject.getClass().getName();
        // An exact class-name match. A subclass or any other class falls to the final else, is
        // logged and gives null.
        if (className.equals("com.bytedance.msdk.api.reward.TTRewardAd")) {
            // Mobrain 2600版本解析
            try {
                // Only network ids 1, 3 and 7 are read by reflection here. Any other id skips both
                // reflection attempts and goes to parseMobrain.
                int networkId = (Integer) ReflectionUtils.invoke(adObject, "getAdNetworkPlatformId", new Object[0]);
                if (networkId == 1 || networkId == 3 || networkId == 7) {
                    // Path walked: method a on the ad gives an inner object, field C is read from
                    // the class two levels above that object's class, and a method on C yields the
                    // data passed to the parser.
                    Object data = ReflectionUtils.invoke(adObject, "a");
                    if (data != null) {
                        Class dataClass = data.getClass();
                        if (dataClass != null) {
                            Class preClass = dataClass.getSuperclass();
                            if (preClass != null) {
                                Class pre2Class = preClass.getSuperclass();
                                if (pre2Class != null) {
                                    Object c = ReflectionUtils.getFieldValue(data, pre2Class, "C");
                                    if (c != null) {
                                        if (networkId == 1) {
                                            adInfo = ReportJsonBuilder.parsePangle(ReflectionUtils.invoke(c, "a"));
                                        } else if (networkId == 3) {// 广点通
                                            adInfo = ReportJsonBuilder.parseGdt(ReflectionUtils.invoke(c, "a"));
                                        } else {// 快手
                                            adInfo = ReportJsonBuilder.parseKuaishou(ReflectionUtils.invoke(c, "a"));
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            } catch (NullPointerException e) {
                e.printStackTrace();
            } catch (ClassCastException e) {
                e.printStackTrace();
            } catch (IndexOutOfBoundsException e) {
                e.printStackTrace();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (SecurityException e) {
                e.printStackTrace();
            }
            // A result from the first layout is returned at once. Otherwise the same walk is tried
            // again with the second layout below.
            if (adInfo != null) {
                return adInfo;
            } else {
                Log.d("TALVIZO::ADInfoGetUtils", "Mobrain2600\u7248\u672c\u89e3\u6790\u5931\u8d25");

            }

            // Mobrain 2500版本解析
            try {
                int networkId = (Integer) ReflectionUtils.invoke(adObject, "getAdNetworkPlatformId", new Object[0]);
                if (networkId == 1 || networkId == 3 || networkId == 7) {
                    Object data = ReflectionUtils.invoke(adObject, "a");
                    if (data != null) {
                        Class dataClass = data.getClass();
                        if (dataClass != null) {
                            Class preClass = dataClass.getSuperclass();
                            if (preClass != null) {
                                Class pre2Class = preClass.getSuperclass();
                                if (pre2Class != null) {
                                    Object c = ReflectionUtils.getFieldValue(data, pre2Class, "C");
                                    if (c != null) {
                                        if (networkId == 1) {
                                            adInfo = ReportJsonBuilder.parsePangle(ReflectionUtils.invoke(c, "a"));
                                        } else if (networkId == 3) {
                                            // The second layout reads method b instead of a for
                                            // ids 3 and 7. For id 1 it repeats the first attempt's
                                            // call.
                                            adInfo = ReportJsonBuilder.parseGdt(ReflectionUtils.invoke(c, "b"));
                                        } else {
                                            adInfo = ReportJsonBuilder.parseKuaishou(ReflectionUtils.invoke(c, "b"));
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            } catch (NullPointerException e) {
                e.printStackTrace();
            } catch (ClassCastException e) {
                e.printStackTrace();
            } catch (IndexOutOfBoundsException e) {
                e.printStackTrace();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (SecurityException e) {
                e.printStackTrace();
            }
            if (adInfo != null) {
                return adInfo;
            } else {
                Log.d("TALVIZO::ADInfoGetUtils", "Mobrain2500\u7248\u672c\u89e3\u6790\u5931\u8d25");
                // Mobrain2411及以下版本解析
                adInfo = ReportJsonBuilder.parseMobrain(adObject);
                if (adInfo != null) {
                    return adInfo;
                } else {
                    Log.e("TALVIZO::ADInfoGetUtils", "Mobrain2411\u5e7f\u544a\u89e3\u6790\u5931\u8d25");
                }
            }

        } else if (className.equals("com.anythink.core.api.ATAdInfo") || className.equals("com.anythink.core.common.b.h")) {
            adInfo = ReportJsonBuilder.parseAnyThink(adObject);
        } else if (className.equals("com.bytedance.sdk.openadsdk.TTRewardVideoAd")) {
            adInfo = ReportJsonBuilder.parsePangle(adObject);
        } else if (className.equals("com.qq.e.ads.rewardvideo.RewardVideoAD")) {// 广点通
            adInfo = ReportJsonBuilder.parseGdt(adObject);
        } else if (className.equals("com.kwad.sdk.api.KsRewardVideoAd")) {
            adInfo = ReportJsonBuilder.parseKuaishou(adObject);
        } else {
            Log.e("TALVIZO::ADInfoGetUtils", "\u89e3\u6790\u5bf9\u8c61\u6ca1\u6709\u9002\u914d:" + className);
        }
        return adInfo;
    }

    public String getForceConfigUrl() {
        // Empty string when no report info is loaded, the same fallback as the other report-info
        // getters.
        return ReportInfoAccessor.getReportInfo() == null ? "" : ReportInfoAccessor.getReportInfo().forceConfigUrl;
    }

    /**
     * 是否开启日志
     */
    public void setEnableLog(boolean enabled) {
        // Sets the flag that Logger reads.
        Logger.enabled = enabled;
    }
}
