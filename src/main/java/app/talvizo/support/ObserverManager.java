package app.talvizo.support;

import android.os.Environment;

import java.io.File;

/**
 * Where screenshots may be saved: ActivityObserver looks for a folder named by one of the keywords
 * under the storage root, DCIM and Pictures, and watches the first found.
 */
public class ObserverManager {
    public String screenshotRootPath;
    public String dcimPath;
    public String picturesPath;
    /** The folder watched when none of the keyword folders exists. */
    public String screenshotPath;
    public String[] keywords = {"Screenshots", "ScreenShots", "screenshots", "ScreenCapture"};
    public ScreenshotFileObserver screenShotFileObserver;

    public ObserverManager() {
        screenshotRootPath = Environment.getExternalStorageDirectory().getPath() + File.separator;
        dcimPath = screenshotRootPath + Environment.DIRECTORY_DCIM + File.separator;
        picturesPath = screenshotRootPath + Environment.DIRECTORY_PICTURES + File.separator;
        screenshotPath = picturesPath + "Screenshots" + File.separator;
    }

    public enum Singleton {
        INSTANCE;

        public ObserverManager instance = new ObserverManager();
    }
}
