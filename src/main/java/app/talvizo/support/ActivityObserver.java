/*
 * Ties the game's gyroscope and screenshot watching to whether an activity is in the foreground.
 * On resume it sets the native resumed flag, registers the shared gyroscope listener, picks a
 * screenshot folder and starts a new file observer on it, storing that observer in the shared
 * ObserverManager. On pause it clears the flag, unregisters the gyroscope listener and stops
 * whichever observer resume stored. Only resume and pause do any work; the other callbacks are
 * empty.
 */
package app.talvizo.support;

import android.app.Activity;
import android.app.Application;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.util.Log;

import com.talretia.game.talvizo.utils.TalvizoNativeUtils;

import java.io.File;

public final class ActivityObserver implements Application.ActivityLifecycleCallbacks {
    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onActivityStarted(Activity activity) {

    }

    @SuppressWarnings("ResultOfMethodCallIgnored")
    @Override
    public void onActivityResumed(Activity activity) {
        TalvizoNativeUtils.setActivityResumed(true);

        // The tracker comes from its enum singleton, so pause unregisters the same listener object
        // that is registered here.
        GyroSensorTracker tracker = GyroSensorTracker.Singleton.INSTANCE.tracker;
        try {
            // A failure is only logged, so the screenshot setup still runs.
            tracker.sensorManager.registerListener(tracker.listener, tracker.gyroscopeSensor, SensorManager.SENSOR_DELAY_NORMAL);
        } catch (Exception e) {
            e.printStackTrace();
        }

        ObserverManager observerManager = ObserverManager.Singleton.INSTANCE.instance;
        // The anonymous listener overrides nothing, so it relies only on the interface's default
        // methods.
        ScreenshotFileObserver.Listener listener = new ScreenshotFileObserver.Listener() {};
        Log.d("ObserverManager", "registerScreenShotFileObserver");
        Log.d("ObserverManager", "screenshot_root_path = " + observerManager.screenshotRootPath);
        Log.d("ObserverManager", "screenshot_path = " + observerManager.screenshotPath);
        // look for the screenshot folder under the root, DCIM and pictures paths
        for (String keyword : observerManager.keywords) {
            // For each keyword, the root, DCIM and pictures paths are tried in that order before
            // the next keyword. The first one that exists wins and gets a trailing separator. If
            // none exist, screenshotPath keeps whatever value it already had.
            String rootPath = observerManager.screenshotRootPath + keyword;
            Log.d("ObserverManager", "\u641c\u67e5 keyword = " + keyword);
            Log.d("ObserverManager", "path = " + rootPath);
            if (new File(rootPath).exists()) {
                observerManager.screenshotPath = rootPath + File.separator;
                Log.d("ObserverManager", "\u627e\u5230\u4e86\u622a\u56fe\u6587\u4ef6\u5939 path = " + observerManager.screenshotPath);
                break;
            }
            String dcimPath = observerManager.dcimPath + keyword;
            Log.d("ObserverManager", "dcimPath = " + dcimPath);
            if (new File(dcimPath).exists()) {
                observerManager.screenshotPath = dcimPath + File.separator;
                Log.d("ObserverManager", "\u627e\u5230\u4e86\u622a\u56fe\u6587\u4ef6\u5939 path = " + observerManager.screenshotPath);
                break;
            }
            String picPath = observerManager.picturesPath + keyword;
            Log.d("ObserverManager", "picPath = " + picPath);
            if (new File(picPath).exists()) {
                observerManager.screenshotPath = picPath + File.separator;
                Log.d("ObserverManager", "\u627e\u5230\u4e86\u622a\u56fe\u6587\u4ef6\u5939 path = " + observerManager.screenshotPath);
                break;
            }
        }
        // A new observer is built on every resume and replaces the stored one, and that stored one
        // is what pause stops.
        ScreenshotFileObserver observer = new ScreenshotFileObserver(observerManager.screenshotPath);
        observerManager.screenShotFileObserver = observer;
        observer.listener = listener;
        try {
            // A folder that does not exist cannot be watched; the game goes on without the watcher.
            observer.startWatching();
        } catch (Exception e) {
            Log.d("ObserverManager", "cannot watch " + observerManager.screenshotPath + ": " + e);
        }

    }

    @Override
    public void onActivityPaused(Activity activity) {

        // Mirrors resume: the native flag is cleared and the same shared gyroscope listener is
        // removed.
        TalvizoNativeUtils.setActivityResumed(false);

        GyroSensorTracker tracker = GyroSensorTracker.Singleton.INSTANCE.tracker;
        try {
            tracker.sensorManager.unregisterListener(tracker.listener);
        } catch (Exception e) {
            e.printStackTrace();
        }

        ObserverManager observerManager = ObserverManager.Singleton.INSTANCE.instance;
        Log.d("ObserverManager", "unregisteScreenShotFileObserver");
        ScreenshotFileObserver observer = observerManager.screenShotFileObserver;
        // The null check covers a pause that arrives before any resume has stored an observer.
        if (observer != null) {
            observer.listener = null;
            observer.stopWatching();
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }
}
