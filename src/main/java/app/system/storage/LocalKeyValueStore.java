/*
 * Keeps string values in a private SharedPreferences file named PREFS_NAME, opened through the
 * activity held by SysManager. While no activity is set, get returns null and put drops the value,
 * so such reads look like missing keys. put uses apply, which writes to disk in the background
 * while later gets already see the new value.
 */
package app.system.storage;

import android.content.Context;
import android.content.SharedPreferences;

import app.system.SysManager;

/**
 * 本地键值存储(SharedPreferences),使用SysManager中保存的activity
 */
public class LocalKeyValueStore {

    public static final String PREFS_NAME = "qmo_local_kv_store";

    public static LocalKeyValueStore instance;

    public static LocalKeyValueStore getInstance() {
        if (instance == null) {
            instance = new LocalKeyValueStore();
        }
        return instance;
    }

    private SharedPreferences prefs() {
        Context context = SysManager.getInstance().activity;
        return context == null ? null : context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * @return 保存的值,不存在时为null
     */
    public Object get(String key) {
        SharedPreferences prefs = prefs();
        return prefs == null ? null : prefs.getString(key, null);
    }

    public void put(String key, String value) {
        SharedPreferences prefs = prefs();
        if (prefs != null) {
            prefs.edit().putString(key, value).apply();
        }
    }
}
