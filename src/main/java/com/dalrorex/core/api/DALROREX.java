/*
 * Static entry point for a mini-game SDK, in which init must run first because the other calls
 * read state it sets up. init copies the game id, path and config fields from TalvizoApi into
 * GlobalStruct. It then stores the activity in SysManager, registers a lifecycle listener and
 * gives AdManager fresh ad maps. Next it starts the QMO adapter through reflection, the Shumeng
 * device query, the TalvizoApi init and the version config fetch, whose success shows the splash
 * ad. The nested Utils, APKLink, UMSConfig, Account and Ad classes forward to the singleton
 * managers that init filled. The reportEvent overloads send an asynchronous GET stamped with the
 * game id and user id.
 */
package com.dalrorex.core.api;

import ad.core.AdManager;
import ad.core.SplashPlayManager;

import app.config.UmsConfigManager;
import app.config.VerConfigListener;
import app.login.AuthListener;
import app.login.InitCompleteListener;
import app.login.LoginListener;
import app.login.TalvizoManager;
import ab.ab.ab.if_.break_.report.ReportLogTags;
import app.login.track.report.ActiveReporter;
import ab.ab.ab.if_.break_.report.ReportEventIdCallback;
import ab.ab.ab.if_.break_.report.ReportThreeParamCallback;
import ab.ab.ab.if_.break_.report.ReportTwoParamCallback;
import sdk.core.impl.shumeng.ShumengManager;
import sdk.core.impl.shumeng.init.ShumengInitializer;
import sdk.core.impl.shumeng.init.ShumengQueryListener;
import app.system.ActivityLifecycleListener;
import sdk.core.impl.system.AgreementRunnable;
import app.system.SysManager;
import app.download.ApkManager;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;
import android.view.ViewGroup;

import cn.shuzilm.core.Main;

import com.talretia.game.talvizo.base.TalvizoApi;
import com.dalrorex.core.api.ad.QMOBannerAd;
import com.dalrorex.core.api.ad.QMOExpressAd;
import com.dalrorex.core.api.ad.QMOFullVideoAd;
import com.dalrorex.core.api.ad.QMOInterstitialAd;
import com.dalrorex.core.api.ad.QMORewardVideoAd;
import com.dalrorex.core.api.bean.AdLinkBean;
import com.dalrorex.core.api.bean.AdLinkListBean;
import com.dalrorex.core.api.bean.UMSAdInfoBean;
import com.dalrorex.core.api.bean.UMSConfigBean;
import com.dalrorex.core.api.def.GlobalDefine;
import com.dalrorex.core.api.def.GlobalStruct;
import com.dalrorex.core.api.enums.AccountPlatformType;
import com.dalrorex.core.api.enums.AdLinkType;
import com.dalrorex.core.api.enums.AgreementType;
import com.dalrorex.core.api.enums.ErrorCode;
import com.dalrorex.core.api.error.FailError;
import com.dalrorex.core.api.handler.AdLinkConfigLoadHandler;
import com.dalrorex.core.api.handler.AuthHandler;
import com.dalrorex.core.api.handler.LoginHandler;
import com.dalrorex.core.api.handler.QMOLinkAdDownLoadHandler;
import com.dalrorex.core.api.handler.SuccessHandler;
import com.dalrorex.core.api.handler.UMSConfigLoadHandler;
import com.dalrorex.core.api.info.RewardCustomGroupInfo;
import com.dalrorex.core.api.info.UserInfo;
import com.dalrorex.core.api.utils.LogUtils;
import com.dalrorex.core.api.utils.ReflectionUtils;
import com.zhy.http.okhttp.OkHttpUtils;

import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能描述：小游戏sdk核心Api
 */
@SuppressWarnings("unused")
public class DALROREX {

    /**
     * Log tag for this class, built from GlobalDefine.TAG_FRONT so SDK log lines share one prefix.
     */
    private static final String TAG = GlobalDefine.TAG_FRONT + "DALROREX";

    /**
     * Run-once guard for init: only the last step of a completed init sets it to true, and nothing
     * in this class sets it back, so any later init call logs an error and returns.
     */
    private static boolean HAS_INIT = false;

    /**
     * 成员方法属于实例对象，成员变量属于类不属于实例对象。
     * 一个类想要获取实例对象，除了通过new关键字获取，
     * 只能通过静态方法获取（静态方法内可能也会调用new）。
     * 为了让类只能通过静态方法来获取对象，可以将构造方法修饰为private
     * 或者直接将类声明为抽象类，没有哪个类愿意去继承一个抽象类吧。
     */
    private DALROREX() {
    }


    /**
     * 获取游戏id
     */
    public static String getGameId() {
        // This returns the value init stored from TalvizoApi. Before init it is whatever
        // GlobalStruct holds.
        return GlobalStruct.gameId;
    }

    /**
     * 小游戏sdk就会进行初始化操作，需要再初始化等待结果完成后才能进行初始化后的其他操作
     * 初始化完成后会开启广告显示任务
     */
    public static void init(Activity activity) {
        // Passes a null handler; both wrapped callbacks in init check for null, so the outcome is
        // only logged.
        init(activity, null);
    }

    /**
     * 处理权限请求回调，需要在Activity中的onRequestPermissionsResult方法中调用
     *
     * @param requestCode  requestCode
     * @param permissions  permissions
     * @param grantResults grantResults
     */
    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Forwards the arguments unchanged so TalvizoApi can finish any permission request it
        // started; the host Activity must relay its own callback here.
        TalvizoApi.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * 事件上报
     *
     * @param event 事件名称
     */
    public static void reportEvent(String event) {
        // Reads the reporter that init assigned to statsReporter; called before init, it passes
        // whatever the field held then.
        ReportLogTags reporter = TalvizoManager.getInstance().statsReporter;
        // Sends a GET with gameid, userid and eventid as query parameters. The response goes to
        // ReportEventIdCallback, so this returns before the request completes, and gameid is only
        // the real id once init has set it.
        OkHttpUtils.get().url("https://stats.example/MiniGameLog/log/event.action")
                .addParams("gameid", GlobalStruct.gameId).addParams("userid", TalvizoManager.getInstance().getUserId())
                .addParams("eventid", event).build().execute(new ReportEventIdCallback(reporter, event));
    }

    /**
     * 是否开启Log  建议应用正式发布时关闭，减少开销
     *
     * @param enabled 是否开启
     */
    public static void setLogDebug(boolean enabled) {
        // Process-wide switch read by LogUtils; it also governs the logs init writes, so set it
        // before calling init.
        LogUtils.ENABLED = enabled;
    }



    /**
     * 初始化sdk
     *
     * @param activity       activity
     * @param successHandler .
     */
    public static void init(
            Activity activity,
            SuccessHandler successHandler
    ) {
        // A null activity returns before HAS_INIT is set, so a later call with a real activity can
        // still initialise.
        if (activity == null) {
            LogUtils.e(TAG, "sdk初始化失败,context不能为null");
            return;
        }
        // Second and later calls stop here, even if the first init's callbacks have not arrived
        // yet.
        if (HAS_INIT) {
            LogUtils.e(TAG, "sdk初始化失败,重复初始化");
            return;
        }
        /** 初始化配置参数 */
        TalvizoManager.getInstance();
        // Each key is checked with has() below, so a missing packageName, companyName or
        // shumengKey becomes an empty string instead of throwing.
        JSONObject config = TalvizoApi.getInstance().getMpConfigJsonObj();

        // Starts empty so a failed parse below still leaves GlobalStruct.shumengKey as an empty
        // string.
        String shumengKey = "";
        // The four assignments share one try: if packageName fails to parse, companyName is
        // skipped, while gameId and gamePath are already stored.
        try {
            GlobalStruct.gameId = TalvizoApi.getInstance().getGameId();
            GlobalStruct.gamePath = TalvizoApi.getInstance().getGamePath();
            GlobalStruct.packageName = config.has("packageName") ? config.getString("packageName") : "";
            GlobalStruct.companyName = config.has("companyName") ? config.getString("companyName") : "";
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // A separate try, so the Shumeng key is read even when the package or company fields
        // failed above.
        try {
            shumengKey = config.has("shumengKey") ? config.getString("shumengKey") : "";
            GlobalStruct.shumengKey = shumengKey;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        //LOG记录
        LogUtils.i(TalvizoManager.tag,
                GlobalDefine.TAG_IMPORTANT_START +
                        "->initPkgConfig:初始化配置参数完成\n" +
                        config.toString() +
                        GlobalDefine.TAG_IMPORTANT_END
        );

        //获得Activity上下文状态
        SysManager sysManager = SysManager.getInstance();
        // Main.init, getQueryID, TalvizoApi.init, auth and login all read SysManager's activity, so
        // it has to be stored before any of them runs.
        sysManager.activity = activity;
        // A second copy of the activity, for code that reads GlobalStruct rather than SysManager.
        GlobalStruct.activity = activity;

        // Activity.registerActivityLifecycleCallbacks exists only from API 29 (Q). On older
        // devices the ActivityLifecycleListener is registered on the application.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // The listener receives sysManager, the same instance whose activity field was just
            // set.
            activity.registerActivityLifecycleCallbacks(new ActivityLifecycleListener(sysManager));
        } else {
            activity.getApplication().registerActivityLifecycleCallbacks(new ActivityLifecycleListener(sysManager));
        }
        /** 广告sdk初始化和获取实例对象 */
        AdManager adManager = AdManager.getInstance();
        // Each ad map is replaced with a new empty one; setRewardVideoCustomGroup iterates
        // rewardVideoAds, so it depends on this map being non-null.
        adManager.rewardVideoAds = new HashMap<>();
        adManager.fullVideoAds = new HashMap<>();
        adManager.interstitialAds = new HashMap<>();
        adManager.bannerAds = new HashMap<>();
        adManager.expressAds = new HashMap<>();
        adManager.splashAds = new HashMap<>();
        /** 取QMOMgr实例并初始化 */
        try {
            // The adapter class is looked up by name at runtime. If it is absent or InitSDK fails,
            // the exception is only printed and init carries on without it.
            Object qmoMgr = ReflectionUtils.invokeStaticMethod("com.dalrorex.adapter.qmo.QMOMgr", "getInst");
            ReflectionUtils.invokePrivateMethod(qmoMgr, "InitSDK");
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        /**
         * 数盟初始化入口
         */
        if (ShumengManager.instance == null) {
            ShumengManager.instance = new ShumengManager();
        }
        ShumengManager shumengManager = ShumengManager.instance;
        if (shumengManager.initializer == null) {
            shumengManager.initializer = new ShumengInitializer();
        }
        ShumengInitializer shumengInitializer = shumengManager.initializer;
        Log.d(ShumengInitializer.TAG, "Init->");
        // Main.init takes the activity stored above and the key parsed from config. getQueryID
        // then asks for the "channel" value with the arguments "YM" and 1, and its result arrives
        // later through ShumengQueryListener.
        Main.init(SysManager.getInstance().activity, GlobalStruct.shumengKey);
        Main.getQueryID(SysManager.getInstance().activity, "channel", "YM", 1,
                new ShumengQueryListener(shumengInitializer));
        /**
         * Mpsdk初始化入口
         */
        TalvizoManager talvizoManager = TalvizoManager.getInstance();
        // Wraps the caller's handler so every result is logged first, then forwarded only when a
        // handler was given.
        SuccessHandler talvizoInitHandler = new SuccessHandler() {
            @Override
            public void onSuccess() {
                LogUtils.i(TAG, "mpsdk初始化成功");
                if (null != successHandler) {
                    successHandler.onSuccess();
                }
            }

            @Override
            public void onFail(FailError error) {
                LogUtils.i(TAG, "mpsdk初始化失败" + error.toString());
                if (null != successHandler) {
                    successHandler.onFail(error);
                }
            }
        };
        LogUtils.i(TalvizoManager.tag, "Init->start");
        // These are created before TalvizoApi.init. reportEvent takes its reporter from
        // statsReporter.
        talvizoManager.statsReporter = new ReportLogTags();
        talvizoManager.activeReporter = new ActiveReporter();
        // Passes the activity, a null second argument and an InitCompleteListener that holds
        // talvizoManager and the wrapper above; completion is reported only through that listener.
        TalvizoApi.getInstance().init(SysManager.getInstance().activity, null,
                new InitCompleteListener(talvizoManager, talvizoInitHandler));
        /**
         * UmsConfig参数先确定初始化并初始化完成后开始广告展示
         * 完成Config加载后，根据Config的内容开启其他操作的，请放入监听实现类的onSuccess()方法里整体执行
         */
        UmsConfigManager umsConfigManager = UmsConfigManager.getInstance();
        // On success this shows the splash ad; on failure it only logs, so no splash is shown.
        SuccessHandler configHandler = new SuccessHandler() {
            @Override
            public void onSuccess() {
                LogUtils.i(TAG, "Config初始化成功");
                SplashPlayManager.getInstance().showSplash();
            }

            @Override
            public void onFail(FailError error) {
                LogUtils.i(TAG, "Config初始化失败");
            }
        };
        // The version config request is issued as soon as TalvizoApi.init returns, not from its
        // callback, so this code does not order the two completions.
        TalvizoApi.getInstance().getVerConfig(new VerConfigListener(umsConfigManager, configHandler));

        // This is set once every request has been dispatched, not when the results come back. The
        // TalvizoApi and config callbacks can still arrive after init returns.
        HAS_INIT = true;
    }

    /**
     * 上报事件数据
     *
     * @param event  事件名称
     * @param param1 预留字段
     */
    public static void reportEvent(String event, String param1) {
        // Same request as the one-argument form plus param1, reported through
        // ReportTwoParamCallback.
        ReportLogTags reporter = TalvizoManager.getInstance().statsReporter;
        OkHttpUtils.get().url("https://stats.example/MiniGameLog/log/event.action")
                .addParams("gameid", GlobalStruct.gameId).addParams("userid", TalvizoManager.getInstance().getUserId())
                .addParams("eventid", event).addParams("param1", param1).build()
                .execute(new ReportTwoParamCallback(reporter, event, param1));
    }

    /**
     * 上报事件数据
     *
     * @param event  事件名称
     * @param param1 预留字段
     * @param param2 预留字段
     */
    public static void reportEvent(String event, String param1, String param2) {
        // Adds both param1 and param2; ReportThreeParamCallback receives all three values for its
        // report.
        ReportLogTags reporter = TalvizoManager.getInstance().statsReporter;
        OkHttpUtils.get().url("https://stats.example/MiniGameLog/log/event.action")
                .addParams("gameid", GlobalStruct.gameId).addParams("userid", TalvizoManager.getInstance().getUserId())
                .addParams("eventid", event).addParams("param1", param1).addParams("param2", param2).build()
                .execute(new ReportThreeParamCallback(reporter, event, param1, param2));
    }

    /**
     * 工具功能
     */
    public static class Utils {

        /**
         * 打开协议
         *
         * @param type AgreementType
         */
        public static void openAgreement(AgreementType type) {
            // Needs the activity that init stored. Without it the call only logs; with it,
            // AgreementRunnable is posted to SysManager.mainHandler rather than run inline.
            SysManager sysManager = SysManager.getInstance();
            // type.value is read before any check, so type must not be null.
            LogUtils.i(SysManager.tag, "openAgreement: " + type.value);
            if (sysManager.activity == null) {
                LogUtils.e(SysManager.tag, "activity不存在: " + type.value);
            } else {
                SysManager.mainHandler.post(new AgreementRunnable(sysManager, type));
            }
        }

        /**
         * 检测用户是否实名
         *
         * @param successHandler .
         */
        public static void checkRealName(SuccessHandler successHandler) {
            LogUtils.i(TAG, "checkRealName->");
            // Forwards to TalvizoManager; the result reaches successHandler only from there.
            TalvizoManager.getInstance().checkRealName(successHandler);
        }

        /**
         * 检测用户是否有SIM卡
         *
         * @param successHandler .
         */
        public static void checkSimCard(SuccessHandler successHandler) {
            LogUtils.i(TAG, "checkSimCard->");
            // Same forwarding pattern as checkRealName, for the SIM card check.
            TalvizoManager.getInstance().checkSimCard(successHandler);
        }

    }

    /**
     * 插屏、开屏、抽屉、积分墙
     */
    public static class APKLink {

        /**
         * 下载推荐广告
         *
         * @param context  ActivityContext
         * @param adId     广告id
         * @param position 弹框类型
         * @param handler  下载广告的事件接口
         */
        public static void downLoadQMOLink(
                Context context,
                String adId,
                int position,
                QMOLinkAdDownLoadHandler handler
        ) {
            // Looks up the ad by id in TalvizoManager's link beans; an unknown id ends in
            // handler.onFail with DOWNLOADERROR_NOADINFO, so handler must not be null.
            ApkManager apkManager = ApkManager.instance;
            AdLinkBean bean = TalvizoManager.getInstance().getAdLinkBean(adId);
            if (bean == null) {
                LogUtils.e(ApkManager.tag, "::downLoadLinkAd->广告信息不存在: " + adId);
                handler.onFail(new FailError(ErrorCode.DOWNLOADERROR_NOADINFO, "广告信息不存在"));
            } else {
                // The click is reported before the download starts, using the bean's target game
                // id and ad id.
                TalvizoApi.getInstance().reportIAdClickEvent(bean.targetGameId, bean.adId, null);
                // The download URL and display name come from the bean, not from the caller.
                apkManager.download(context, bean.targetDownloadAddress, bean.adId, bean.targetGameName, handler);
            }
        }


        /**
         * 下载广告
         *
         * @param context      ActivityContext
         * @param downloadUrl  广告下载地址
         * @param adId         广告id
         * @param gameName     名称
         * @param handler      下载广告的事件接口
         */
        public static void downloadAPKByUrl(
                Context context,
                String downloadUrl,
                String adId,
                String gameName,
                QMOLinkAdDownLoadHandler handler
        ) {
            // Skips the bean lookup and click report; the caller supplies the URL, id and name
            // directly.
            ApkManager.instance.download(context, downloadUrl, adId, gameName, handler);
        }

        /**
         * 启动广告
         *
         * @param context  ActivityContext
         * @param adId     广告id
         * @param position 弹框类型
         * @return 是否跳转成功
         */
        public static boolean jumpLinkAd(
                Context context,
                String adId,
                int position
        ) {
            // Returns false for an unknown ad id; otherwise returns jumpApp's result for the
            // bean's target package.
            ApkManager apkManager = ApkManager.instance;
            AdLinkBean bean = TalvizoManager.getInstance().getAdLinkBean(adId);
            if (bean == null) {
                LogUtils.e(ApkManager.tag, "::jumpLinkAd->广告信息不存在: " + adId);
                return false;
            }
            return apkManager.jumpApp(context, bean.targetPackageName);
        }

        /**
         * 安装APK
         *
         * @param context  上下文
         * @param filePath apk文件路径
         */
        public static void installApkByPath(
                Context context,
                String filePath
        ) {
            // Uses ApkManager's static installApk, unlike the other calls here, which go through
            // ApkManager.instance.
            ApkManager.installApk(context, filePath);
        }
        /**
         * 启动App
         *
         * @param context   上下文
         * @param packageName 包名
         */
        public static boolean jumpApp(
                Context context,
                String packageName
        ) {
            // Returns ApkManager's answer unchanged; the caller supplies the package name
            // directly, with no ad lookup.
            return ApkManager.instance.jumpApp(context, packageName);
        }

        /**
         * Reports whether a package is installed: flags 0 asks for basic package info only, and a
         * missing package throws NameNotFoundException, which maps to false. For example, an app
         * that is not installed returns false.
         */
        public static boolean checkIsInstall(
                Context context,
                String pkg
        ) {
            PackageInfo packageInfo;
            try {
                packageInfo = context.getPackageManager().getPackageInfo(pkg, 0);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
                packageInfo = null;
            }
            return packageInfo != null;
        }

        /**
         * 获取推荐广告列表
         *
         * @param successHandler 加载推荐列表的响应
         * @return 推荐列表
         */
        public static AdLinkListBean getSuggestList(
                AdLinkType type,
                AdLinkConfigLoadHandler successHandler
        ) {
            // Returns whatever loadAdLinkConfig returns right away; successHandler is passed
            // through for the loaded result.
            return TalvizoManager.getInstance().loadAdLinkConfig(successHandler);
        }

    }

    /**
     * 配置
     */
    public static class UMSConfig {

        /**
         * 初始化UMSConfig参数
         *
         * @param successHandler 初始化配置响应
         * @return UMSConfigBean
         */
        public static UMSConfigBean getConfig(UMSConfigLoadHandler successHandler) {
            // Returns the manager's current bean; successHandler is handed to UmsConfigManager.
            return UmsConfigManager.getInstance().getConfig(successHandler);
        }

        /**
         * 初始化UMSConfig参数
         *
         * @return UMSConfigBean
         */
        public static UMSConfigBean getConfig() {
            // Same call with a null handler, for callers that only want the current bean.
            return UmsConfigManager.getInstance().getConfig(null);
        }

    }

    /**
     * 账号
     */
    public static class Account {

        /**
         * 第三方平台授权，授权成功后需要登录才能获取到用户信息
         *
         * @param authType       账户类型
         * @param authHandler    响应
         */
        public static void auth(AccountPlatformType authType, AuthHandler authHandler) {
            // authType.value is read first, so a null type throws before any auth starts.
            LogUtils.i(TAG, "Auth->" + authType.value);
            TalvizoManager talvizoManager = TalvizoManager.getInstance();
            // The callback is built before the type check, even for types that will not use it.
            AuthListener authCallback = new AuthListener(talvizoManager, authHandler);
            // Only WX and ALIPAY start an auth. For any other type authHandler is never called,
            // yet lastPlayTime is still stamped.
            if (AccountPlatformType.WX.equals(authType)) {
                TalvizoApi.getInstance().authWX(SysManager.getInstance().activity, authCallback);
            } else if (AccountPlatformType.ALIPAY.equals(authType)) {
                TalvizoApi.getInstance().authAliPay(SysManager.getInstance().activity, authCallback);
            }
            /**
             * 等待广告播放任务
             */
            SplashPlayManager.getInstance().lastPlayTime = System.currentTimeMillis();
        }

        /**
         * 登录方法 登录成功后才能获取用户信息
         *
         * @param type           账户类型
         * @param loginHandler   响应
         */
        public static void login(AccountPlatformType type, LoginHandler loginHandler) {
            LogUtils.i(TAG, "login->" + type.value);
            TalvizoManager talvizoManager = TalvizoManager.getInstance();
            // Both flags are cleared before any request is sent, so after an unsupported type they
            // stay false.
            talvizoManager.loggedIn = false;
            talvizoManager.ready = false;
            LoginListener loginCallback = new LoginListener(talvizoManager, loginHandler);
            // Only WX and QMO start a login. Other types send no request and loginHandler is
            // never called.
            if (AccountPlatformType.WX.equals(type)) {
                // The WX login also sends GlobalStruct.shumengID along with the stored activity.
                TalvizoApi.getInstance().loginWX(SysManager.getInstance().activity, GlobalStruct.shumengID, loginCallback);
            } else if (AccountPlatformType.QMO.equals(type)) {
                // QMO maps to a guest login, which takes no activity.
                TalvizoApi.getInstance().loginGuest(loginCallback);
            }
            /**
             * 等待广告播放任务
             */
            SplashPlayManager.getInstance().lastPlayTime = System.currentTimeMillis();
        }


        /**
         * 获取 账户类
         *
         * @return Account对象
         */
        public static com.talretia.game.talvizo.base.Account getAccount() {
            // Returns the account object straight from TalvizoManager.
            return TalvizoManager.getInstance().getAccount();
        }

        /**
         * 获取 账户创建时间
         *
         * @return CreateAccountTime Long
         */
        public static long getAccountCreatTime() {
            // Returns the account creation time straight from TalvizoManager.
            return TalvizoManager.getInstance().getAccountCreateTime();
        }

        /**
         * 获取用户信息
         *
         * @return 用户信息
         */
        public static UserInfo getUserInfo() {
            // Returns null until TalvizoManager holds loginInfo, so calling before login has
            // completed gives null.
            if (null != TalvizoManager.getInstance().loginInfo) {
                return TalvizoManager.getInstance().loginInfo.getUserinfo();
            }
            return null;
        }

        /**
         * 获取用户ID, openid, accountid, guestid
         *
         * @return OpenId String
         */
        public static String getOpenId() {
            // Delegates to TalvizoManager.getOpenId.
            return TalvizoManager.getInstance().getOpenId();
        }

        /**
         * 获取用户ID, openid, accountid, guestid
         *
         * @return OpenId String
         */
        public static String getOpenIdOrUUId() {
            // Returns the id that reportEvent sends as userid, taken from
            // TalvizoManager.getUserId.
            return TalvizoManager.getInstance().getUserId();
        }

    }
    /**
     * 广告
     */
    public static class Ad {

        /**
         * 获取创建好的广告——banner
         */

        public static QMOBannerAd getBannerAd(UMSAdInfoBean config) {

            // Each getter here hands the caller's UMSAdInfoBean to AdManager, which builds or
            // returns the ad.
            return AdManager.getInstance().getBannerAd(config);
        }

        /**
         * 获取创建好的广告——expressView
         */

        public static QMOExpressAd getExpressAd(UMSAdInfoBean config) {

            return AdManager.getInstance().getExpressAd(config);
        }

        /**
         * 获取创建好的广告——fullVideoAd
         */

        public static QMOFullVideoAd getFullVideoAd(UMSAdInfoBean config) {

            return AdManager.getInstance().getFullVideoAd(config);
        }

        /**
         * 获取创建好的广告——insertAd
         */

        public static QMOInterstitialAd getInterstitialAd(UMSAdInfoBean config) {

            return AdManager.getInstance().getInterstitialAd(config);
        }

        /**
         * 获取创建好的广告——rewardAd
         */

        public static QMORewardVideoAd getRewardVideoAd(UMSAdInfoBean config) {

            return AdManager.getInstance().getRewardVideoAd(config);
        }

        /**
         * 获取创建好的广告——banner
         */

        public static QMOBannerAd getBannerAd() {

            // The no-argument getters pass a freshly built default UMSAdInfoBean instead of a
            // caller config.
            return AdManager.getInstance().getBannerAd(new UMSAdInfoBean());
        }

        /**
         * 获取创建好的广告——expressView
         */

        public static QMOExpressAd getExpressAd() {

            return AdManager.getInstance().getExpressAd(new UMSAdInfoBean());
        }

        /**
         * 获取创建好的广告——fullVideoAd
         */

        public static QMOFullVideoAd getFullVideoAd() {

            return AdManager.getInstance().getFullVideoAd(new UMSAdInfoBean());
        }

        /**
         * 获取创建好的广告——insertAd
         */

        public static QMOInterstitialAd getInterstitialAd() {

            return AdManager.getInstance().getInterstitialAd(new UMSAdInfoBean());
        }

        /**
         * 获取创建好的广告——rewardAd
         */

        public static QMORewardVideoAd getRewardVideoAd() {

            return AdManager.getInstance().getRewardVideoAd(new UMSAdInfoBean());
        }

        /**
         * 设置分组ID
         * @param customGroup        分组信息
         */
        public static void setRewardVideoCustomGroup(RewardCustomGroupInfo customGroup) {
            AdManager adManager = AdManager.getInstance();
            // Applies the group to every reward ad in the map at call time, calling get once per
            // key; reward ads added later are not updated by this call.
            for (String pId : adManager.rewardVideoAds.keySet()) {
                adManager.rewardVideoAds.get(pId).setCustomGroup(customGroup);
            }
        }

        /**
         * 下载完成的APK记录
         * @param start        开始时间
         * @param end          结束时间
         * @return 下载的APK列表
         */
        public static JSONArray getAdAPKInfoList(long start, long end) {
            // Forwards the start and end bounds to TalvizoApi and returns its JSONArray as is.
            return TalvizoApi.getInstance().getDownloadedApkInfoJSONArray(start, end);
        }

        /**
         * 初始化Topon SDK相关
         * 
         * @param appId        Topon应用id
         * @param appKey        Topon应用key
         */
        public static void initTopon(String appId, String appKey) {
            AdManager.getInstance();
            try {
                // Same reflective pattern as the QMO start in init, but InitSDK receives appId and
                // appKey; any failure is only printed.
                Object toponMgr = ReflectionUtils.invokeStaticMethod("com.dalrorex.adapter.topon.TOPONMgr", "getInst");
                ReflectionUtils.invokePrivateMethod(toponMgr, "InitSDK", appId, appKey);
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * 设置广告容器
         * @param bannerViewGroup        BannerView
         */
        public static void setBannerViewGroup(ViewGroup bannerViewGroup) {
            // Stores the container reference in AdManager, replacing any earlier one.
            AdManager.getInstance().bannerContainer = bannerViewGroup;
        }

        /**
         * 设置Express广告容器
         * @param expressViewGroup        ExpressView容器
         */
        public static void setExpressViewGroup(ViewGroup expressViewGroup) {
            // Stores the express container in AdManager, replacing any earlier one.
            AdManager.getInstance().expressContainer = expressViewGroup;
        }

        /**
         * 设置开屏广告容器
         * @param splashViewGroup        开屏广告容器
         */
        public static void setSplashViewGroup(ViewGroup splashViewGroup) {
            // Stores the splash container in AdManager, replacing any earlier one.
            AdManager.getInstance().splashContainer = splashViewGroup;
        }
    }

}
