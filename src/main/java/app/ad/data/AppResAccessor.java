package app.ad.data;

import android.content.Context;

import sdk.helper.SdkUtils;

/**
 * Reads the app's string resources by name; "" for a name the app lacks.
 */
public class AppResAccessor {
    public static String getString(String name) {
        Context context = SdkUtils.getAppContext();
        int id = context.getResources().getIdentifier(name, "string", context.getPackageName());
        return id == 0 ? "" : context.getString(id);
    }
}
