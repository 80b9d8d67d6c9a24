// Stand-in for the Alipay auth SDK (its sign-in task, which needs the Alipay app): answers at once as the app
// would on a granted sign-in, with result status "9000" and an auth code made from the app id and the device's
// ANDROID_ID.
package com.alipay.standin;

import android.app.Activity;
import android.provider.Settings;

import java.util.HashMap;
import java.util.Map;

public class AlipayAuth {
    public static Map<String, String> auth(Activity activity, String appId) {
        String androidId = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "9000");
        result.put("auth_code", "ali" + Integer.toHexString((appId + "|" + androidId).hashCode()));
        return result;
    }
}
