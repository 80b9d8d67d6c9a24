// Stand-in for AndroidX core: androidx.core.app.ActivityCompat, over the platform's Activity.requestPermissions.
package androidx.core.app;

import android.app.Activity;

public class ActivityCompat {
    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        activity.requestPermissions(permissions, requestCode);
    }
}
