/*
 * Drives one pass through the SDK and prints each result. onCreate registers three ad containers
 * and starts init. Init success leads to login, and login success or failure both lead to one
 * reward video. The video's load failure, play failure or close calls reportEvent, which reports
 * EVENT once and then sets finished. An init failure goes straight to done without reporting. An
 * outside runner reads finished to tell when the run is over.
 */
package example;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.dalrorex.core.api.DALROREX;
import com.dalrorex.core.api.ad.QMORewardVideoAd;
import com.dalrorex.core.api.enums.AccountPlatformType;
import com.dalrorex.core.api.error.AdError;
import com.dalrorex.core.api.error.FailError;
import com.dalrorex.core.api.handler.LoginHandler;
import com.dalrorex.core.api.handler.QMORewardVideoHandler;
import com.dalrorex.core.api.handler.SuccessHandler;
import com.dalrorex.core.api.info.AdParamInfo;
import com.dalrorex.core.api.info.LoginInfo;
import com.dalrorex.core.api.info.QMOAdInfo;

/**
 * A host game: it starts the SDK, logs in as a guest, plays a reward video and reports an event,
 * printing each result. Its SDK config is assets/talvizo_sdk_config.json.
 */
public class ExampleGameActivity extends Activity {
    /**
     * ExampleLauncher looks for this name in the SDK's log to confirm the report.
     */
    public static final String EVENT = "example_level_1";

    /** Set with the last line the example prints. */
    public volatile boolean finished;
    /**
     * Set by the first load callback, so any later load callback does not show a second video.
     */
    private boolean shown;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int match = ViewGroup.LayoutParams.MATCH_PARENT;
        int wrap = ViewGroup.LayoutParams.WRAP_CONTENT;
        FrameLayout root = new FrameLayout(this);
        FrameLayout express = new FrameLayout(this);
        FrameLayout banner = new FrameLayout(this);
        FrameLayout splash = new FrameLayout(this);
        // The express container is centred and the banner sits at the bottom. The splash container
        // is added last and fills the screen, so it draws over both.
        root.addView(express, new FrameLayout.LayoutParams(match, wrap, Gravity.CENTER));
        root.addView(banner, new FrameLayout.LayoutParams(match, wrap, Gravity.BOTTOM));
        root.addView(splash, new FrameLayout.LayoutParams(match, match));
        setContentView(root);
        // The containers are registered before init, so they are already in place when the ad
        // calls made after init run.
        DALROREX.Ad.setBannerViewGroup(banner);
        DALROREX.Ad.setExpressViewGroup(express);
        DALROREX.Ad.setSplashViewGroup(splash);

        DALROREX.init(this, new SuccessHandler() {
            @Override
            public void onSuccess() {
                print("init: success, gameId " + DALROREX.getGameId());
                DALROREX.Ad.initTopon("example_topon_app", "example_topon_key");
                login();
            }

            @Override
            public void onFail(FailError error) {
                print("init: fail " + error);
                // No event is reported on this path, so the launcher waits out its full loop
                // before it checks finished.
                done();
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The SDK gets the result too. The launcher grants permissions by calling this method
        // directly.
        DALROREX.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    private void login() {
        DALROREX.Account.login(AccountPlatformType.QMO, new LoginHandler() {
            @Override
            public void onSuccess(LoginInfo loginInfo) {
                print("login: success, openId " + DALROREX.Account.getOpenId());
                playRewardVideo();
            }

            @Override
            public void onFail(FailError error) {
                print("login: fail " + error);
                // A failed login still moves on to the video, so every path after a successful
                // init ends in reportEvent.
                playRewardVideo();
            }
        });
    }

    private void playRewardVideo() {
        final QMORewardVideoAd ad = DALROREX.Ad.getRewardVideoAd();
        final AdParamInfo param = new AdParamInfo();
        param.activity = this;
        // The listener is attached before load, so the load callbacks that trigger show reach it.
        ad.setAdListener(new QMORewardVideoHandler() {
            @Override
            public void onRewardedVideoAdLoaded(QMOAdInfo adInfo) {
                print("reward video: loaded " + adInfo.toJsonObject());
                // the SDK loads the next video after a close; the example plays one
                if (!shown) {
                    shown = true;
                    ad.show(param);
                }
            }

            @Override
            public void onRewardedVideoAdLoadFailed(AdError adError, QMOAdInfo adInfo) {
                print("reward video: load fail " + adError);
                reportEvent();
            }

            @Override
            public void onRewardedVideoAdPlayStart(QMOAdInfo adInfo) {
                print("reward video: play start");
            }

            @Override
            public void onRewardedVideoAdPlayFailed(AdError adError, QMOAdInfo adInfo) {
                print("reward video: play fail " + adError);
                reportEvent();
            }

            @Override
            public void onRewardedVideoAdPlayClicked(QMOAdInfo adInfo) {
                print("reward video: clicked");
            }

            @Override
            public void onReward(QMOAdInfo adInfo) {
                print("reward video: reward");
            }

            @Override
            public void onRewardedVideoAdPlayEnd(QMOAdInfo adInfo) {
                print("reward video: play end");
            }

            @Override
            public void onRewardedVideoAdClosed(QMOAdInfo adInfo) {
                print("reward video: closed");
                reportEvent();
            }
        });
        // Nothing is shown here. The show call happens in onRewardedVideoAdLoaded once the ad has
        // loaded.
        ad.load(param);
    }

    private void reportEvent() {
        // Several callbacks can reach this method in one run, for example a play failure followed
        // by a close. This guard lets only the first one report.
        if (finished) {
            return;
        }
        DALROREX.reportEvent(EVENT);
        print("event: reported " + EVENT);
        done();
    }

    private void done() {
        print("example: done");
        finished = true;
    }

    private static void print(String line) {
        // The prefix sets these lines apart from the launcher's "[launcher]" lines in the shared
        // output.
        System.out.println("[example] " + line);
    }
}
