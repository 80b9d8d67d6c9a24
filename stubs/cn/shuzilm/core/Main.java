// Stand-in for the Shumeng device-id SDK: cn.shuzilm.core.Main.
// getQueryID answers on the main looper with an id made from the device's ANDROID_ID.
package cn.shuzilm.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.util.Log;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class Main {
    private static String apiKey;

    public static void init(Context context, String apiKey) {
        Main.apiKey = apiKey;
        Log.i("shumeng-standin", "init key=" + apiKey);
    }

    public static void getQueryID(Context context, String channel, String message, int flag, final Listener listener) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        final String id = "D" + UUID.nameUUIDFromBytes(("" + androidId).getBytes(StandardCharsets.UTF_8)).toString().replace("-", "");
        new Handler(Looper.getMainLooper()).post(() -> listener.handler(id));
    }
}
