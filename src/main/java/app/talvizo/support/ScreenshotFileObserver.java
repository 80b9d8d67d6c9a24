package app.talvizo.support;

import android.os.FileObserver;
import android.util.Log;

/**
 * Watches the screenshot folder and logs each new file while a listener is set.
 */
public class ScreenshotFileObserver extends FileObserver {
    public final String path;
    public Listener listener;

    public ScreenshotFileObserver(String path) {
        super(path, FileObserver.CREATE);
        this.path = path;
    }

    @Override
    public void onEvent(int event, String file) {
        if (listener != null && file != null) {
            Log.d("ObserverManager", "screenshot created: " + path + file);
        }
    }

    /**
     * Set while the activity is resumed; cleared on pause so no event is handled then.
     */
    public interface Listener {
    }
}
