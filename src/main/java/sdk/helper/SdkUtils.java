package sdk.helper;

import android.content.Context;
import android.content.pm.PackageInfo;

import com.talretia.game.talvizo.utils.TalvizoNativeUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import app.talvizo.support.HttpCallback;
import app.talvizo.support.ReportManager2;
import okhttp3.Call;

/**
 * Static helpers of the game SDK: the application context, GET requests and JSON conversion.
 */
public class SdkUtils {
    private static Context appContext;
    private static final Random random = new Random();

    /**
     * The application context: the one of the activity given to init, or before init the
     * process's current application.
     */
    public static Context getAppContext() {
        if (appContext == null) {
            if (TalvizoNativeUtils.activity != null) {
                appContext = TalvizoNativeUtils.activity.getApplicationContext();
            } else {
                try {
                    appContext = (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return appContext;
    }

    /**
     * Sends a GET through OkHttpUtils; the callback runs on the main looper.
     */
    public static void startRequest(String url, final HttpCallback callback) {
        try {
            OkHttpUtils.get().url(url).build().execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    callback.onFailure(String.valueOf(e));
                }

                @Override
                public void onResponse(String response, int id) {
                    callback.onSuccess(response);
                }
            });
        } catch (RuntimeException e) {
            // a malformed url never leaves the client
            callback.onFailure(String.valueOf(e));
        }
    }

    public static void httpGet(String url, HttpCallback callback) {
        startRequest(url, callback);
    }

    /**
     * A JSON object gives a Map, an array a List, with nested values converted the same way;
     * text that is not JSON gives defValue.
     */
    @SuppressWarnings("unchecked")
    public static <T> T parseJson(String json, Object defValue) {
        try {
            return (T) toJava(new JSONTokener(json).nextValue());
        } catch (Exception e) {
            return (T) defValue;
        }
    }

    public static Map<String, Object> parseJsonObject(String json, Object defValue) {
        Object value = parseJson(json, defValue);
        return value instanceof Map ? (Map<String, Object>) value : (Map<String, Object>) defValue;
    }

    private static Object toJava(Object value) throws JSONException {
        if (value instanceof JSONObject) {
            JSONObject object = (JSONObject) value;
            Map<String, Object> map = new HashMap<>();
            Iterator<String> keys = object.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                map.put(key, toJava(object.get(key)));
            }
            return map;
        }
        if (value instanceof JSONArray) {
            JSONArray array = (JSONArray) value;
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                list.add(toJava(array.get(i)));
            }
            return list;
        }
        return value == JSONObject.NULL ? null : value;
    }

    /**
     * The JSON text of a map; nested maps and lists become objects and arrays.
     */
    public static String mapToJson(Map map) {
        return new JSONObject(map).toString();
    }

    /**
     * Orders the entries by a weighted random draw on the int value of key: an entry of weight 4
     * comes first twice as often as one of weight 2. Entries without a positive weight follow in
     * their own order. null stays null.
     */
    public static JSONArray pickWeighted(JSONArray array, String key) {
        if (array == null) {
            return null;
        }
        List<JSONObject> weighted = new ArrayList<>();
        List<Double> ranks = new ArrayList<>();
        JSONArray result = new JSONArray();
        List<JSONObject> rest = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject item = array.optJSONObject(i);
            int weight = item == null ? 0 : parseInt(item.optString(key));
            if (weight > 0) {
                // Efraimidis-Spirakis: the largest u^(1/w) is drawn first
                double rank = Math.pow(random.nextDouble(), 1.0 / weight);
                int at = 0;
                while (at < ranks.size() && ranks.get(at) >= rank) {
                    at++;
                }
                ranks.add(at, rank);
                weighted.add(at, item);
            } else if (item != null) {
                rest.add(item);
            }
        }
        for (JSONObject item : weighted) {
            result.put(item);
        }
        for (JSONObject item : rest) {
            result.put(item);
        }
        return result;
    }

    /**
     * 0 for text that is not an int.
     */
    public static int parseInt(String value) {
        try {
            return Integer.parseInt(value.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * False for null, blank, "null", "{}" and "[]".
     */
    public static boolean isNoEmptyJson(String value) {
        if (value == null) {
            return false;
        }
        String text = value.trim();
        return !text.isEmpty() && !"null".equals(text) && !"{}".equals(text) && !"[]".equals(text);
    }

    public static long getTodayStartMillis() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    /**
     * True when pkg is installed and its first install came at or after time.
     */
    public static boolean wasInstalledRecently(String pkg, long time) {
        try {
            PackageInfo info = getAppContext().getPackageManager().getPackageInfo(pkg, 0);
            return info.firstInstallTime >= time;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * The SDK version that init gave ReportManager2, sent as "v" in the reports.
     */
    public static int getVersionCode() {
        return ReportManager2.Holder.INSTANCE.instance.sdkVersion;
    }
}
