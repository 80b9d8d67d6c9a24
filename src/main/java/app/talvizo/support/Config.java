/*
 * Stores SDK key-value data in one SharedPreferences file, opened in private mode through the app
 * context from SdkUtils. getValue and putValue dispatch on the Java type of the default or the
 * value, and most other methods are typed helpers over them. Those helpers cover retention states
 * compared against 400, a pipe-separated list of package names, a pipe-separated record of clicked
 * ad ids, a once-a-day check stamp, a JSON map of ad infos and a Base64-encoded serialized
 * Account. The shared instance lives in the Singleton enum, whose constructor runs init, so prefs
 * and editor are set before any helper runs.
 */
package app.talvizo.support;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;
import android.util.Log;

import com.talretia.game.talvizo.base.Account;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.StreamCorruptedException;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import sdk.helper.SdkUtils;

@SuppressWarnings({"unused", "ResultOfMethodCallIgnored"})
public class Config {

    // One editor is reused for all writes; putValue applies asynchronously, while removeTask
    // commits synchronously.
    public SharedPreferences.Editor editor;


    public SharedPreferences prefs;

    public Config() {
        init(null);
    }


    // Chooses the getter from the runtime type of defValue, so the default also fixes which stored
    // type is expected. A null prefs, a defValue of another type (null or Double, for example) or
    // a read that throws all yield null. A key stored with a different type makes the read throw.
    public Object getValue(String key, Object defValue) {
        if (prefs == null) {
            return null;
        }
        Object object = null;
        try {
            if (defValue instanceof String) {
                object = prefs.getString(key, (String) defValue);
            } else if (defValue instanceof Integer) {
                object = prefs.getInt(key, (Integer) defValue);
            } else if (defValue instanceof Boolean) {
                object = prefs.getBoolean(key, (Boolean) defValue);
            } else if (defValue instanceof Float) {
                object = prefs.getFloat(key, (Float) defValue);
            } else if (defValue instanceof Long) {
                object = prefs.getLong(key, (Long) defValue);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return object;
    }

    /**
     * Save the data in the form of key & value
     *
     * @param key   Key to store under
     * @param value Value to store
     */
    public boolean putValue(String key, Object value) {

        if (editor == null) {
            return false;
        }
        boolean result = false;
        try {

            // Types outside the five supported ones are stored as their toString text. A null
            // value throws inside the try, so result stays false.
            if (value instanceof String) {
                editor.putString(key, (String) value);
            } else if (value instanceof Integer) {
                editor.putInt(key, (Integer) value);
            } else if (value instanceof Boolean) {
                editor.putBoolean(key, (Boolean) value);
            } else if (value instanceof Float) {
                editor.putFloat(key, (Float) value);
            } else if (value instanceof Long) {
                editor.putLong(key, (Long) value);
            } else {
                editor.putString(key, value.toString());
            }
            result = true;

        } catch (Exception e) {
            e.printStackTrace();
        }
        // apply runs even when the put failed, and it returns before the write reaches disk.
        editor.apply();
        return result;
    }

    // The constant is built once, when the enum is first used. Its constructor loads prefs, so
    // SdkUtils must already have an app context by then.
    public enum Singleton {
        INSTANCE;

        public Config manager;

        Singleton() {
            manager = new Config();
        }
    }


    // Opens the fixed preferences file and takes an editor from it; calling it again replaces both
    // fields.
    public void init(String filename) {
        prefs = SdkUtils.getAppContext().getSharedPreferences(
                "yumo_mpsdknative_default_name", Context.MODE_PRIVATE);
        editor = prefs.edit();
        Log.i("SPManager", "spmanager is init over.");

    }

    private static final String KEY_TRANSFORM_ACTIVESTATE = "TALVIZOTransformActiveState";
    private static final String KEY_NEXTDAY_RETENTIONSTATE = "TALVIZONextDayRetentionState";
    private static final String KEY_THIRDDAY_RETENTIONSTATE = "TALVIZOThirdDayRetentionState";
    private static final String KEY_SEVENTHDAY_RETENTIONSTATE = "TALVIZOSeventhDayRetentionState";

    /**
     * 如果在转化激活 / 次留 / 三留 / 七留中有一个到达了400，则返回true
     */
    public boolean hasRetentionCompleted() {
        // Each state is read with a default of 0 and compared with 400 in order, stopping at the
        // first match. For example, states 0, 400, 0, 0 return true after the second read.
        return (Integer) getValue(KEY_TRANSFORM_ACTIVESTATE, 0) == 400
                || (Integer) getValue(KEY_NEXTDAY_RETENTIONSTATE, 0) == 400
                || getThirdDayRetentionState() == 400
                || (Integer) getValue(KEY_SEVENTHDAY_RETENTIONSTATE, 0) == 400;
    }

    public void setTransformActiveState(int state) {
        Log.i("SPManager", "putTransformActiveState state=" + state);
        putValue(KEY_TRANSFORM_ACTIVESTATE, state);
    }

    public void setNextDayRetentionState(int state) {
        putValue(KEY_NEXTDAY_RETENTIONSTATE, state);
    }

    public void setThirdDayRetentionState(int state) {
        putValue(KEY_THIRDDAY_RETENTIONSTATE, state);
    }

    public int getThirdDayRetentionState() {
        return (Integer) getValue(KEY_THIRDDAY_RETENTIONSTATE, 0);
    }

    public void setSeventhDayRetentionState(int state) {
        putValue(KEY_SEVENTHDAY_RETENTIONSTATE, state);
    }

    private static final String KEY_APPPACKAGES = "MPSDKAPPPACKAGES";

    //本地相关
    public void addAppPackage(String packagename) {
        try {
            if (packagename == null || packagename.isEmpty()) return;
            String val = getAppPackages();
            if (val != null && !val.isEmpty()) {
                val += "|" + packagename;
            } else {
                val = packagename;
            }
            putValue(KEY_APPPACKAGES, val);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String getAppPackages() {
        String val = "";
        // Returns "" both when nothing is stored and when prefs is unavailable, since getValue
        // then returns null.
        if (getValue(KEY_APPPACKAGES, "") != null) {
            val = getValue(KEY_APPPACKAGES, "").toString();
        }
        return val;
    }

    public boolean hasAppPackage(String packagename) {
        if (packagename == null || packagename.isEmpty()) return false;
        String val = getAppPackages();
        if (val != null && !val.isEmpty()) {
            // The pipe sits in a character class because split takes a regex, and a bare pipe
            // would match the empty string. Matching is exact per entry, so "ab" is not found in
            // "a|b".
            String[] ss = val.split("[|]");
            for (String s : ss) {
                if (packagename.equals(s)) {
                    return true;
                }
            }
        }
        return false;
    }

    // 检查外部ad使用，是否为外部广告用户
    private static final String KEY_CHECKEXTERNALADUSER = "TALVIZOCheckExternalAdUser";

    public void setExternalAdUser(int adUser) {
        putValue(KEY_CHECKEXTERNALADUSER, adUser);
    }

    private static final String KEY_TASK_PREFIX = "MPADTASK";

    public void removeTask(String act) {
        // The key joins the prefix and act, so act "x" removes "MPADTASKx"; commit writes it
        // synchronously.
        String key = KEY_TASK_PREFIX + act;
        if (editor != null) {
            editor.remove(key);
            editor.commit();
        }
    }

    private static final String KEY_AbnormalAppONCEDAILY = "TALVIZOAbnormalAppONCEDAILY";

    /**
     * 判断今天是否需要查一次设备是否有异常APP
     * true 需要查 false 不需要
     */
    public boolean isAbnormalAppOnceDaily() {
        boolean val = false;
        try {
            // Compares text with the start of today in millis. A missing value ("") or an earlier
            // day's value never matches, so the first call each day returns true and stores today.
            String today = "" + SdkUtils.getTodayStartMillis();
            String stored = getValue(KEY_AbnormalAppONCEDAILY, "").toString();
            val = !today.equals(stored);
            if (val) {
                putValue(KEY_AbnormalAppONCEDAILY, today);
            }
        } catch (Exception e) {
            // any failure means no check is needed
        }
        return val;
    }

    /**
     * 广告信息
     */
    private static final String KEY_ADINFOS = "MPSDKADINFOS";

    public Map<String, Map<String, String>> getAdInfos() {

        Map<String, Map<String, String>> adInfosMap;
        try {
            Object val = getValue(KEY_ADINFOS, "");
            if (val == null || val.toString().isEmpty()) {
                return null;
            }
            // Each inner value is cast to a Map, so an entry that is not a map throws and the
            // method returns null. When nothing is stored the result is null, never an empty map.
            Map adinfomap = SdkUtils.parseJsonObject(val.toString(), null);
            adInfosMap = new HashMap<>();
            Set<String> keys = (Set<String>) adinfomap.keySet();
            for (String key : keys) {
                Map map = (Map) adinfomap.get(key);
                adInfosMap.put(key, map);

            }
            Log.i("SPManager", "getAdInfo--talvizoAdinfostr adInfosMap size==" + adInfosMap.size());
            return adInfosMap;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public void removeAdInfo(String packagename) {
        if (packagename == null || packagename.isEmpty()) {
            return;
        }
        try {

            // Read, remove, write back: the whole map is serialized again even when the package
            // was absent. Nothing is written when no map is stored.
            Map<String, Map<String, String>> adInfosMap = getAdInfos();
            if (adInfosMap == null || adInfosMap.isEmpty()) return;

            if (adInfosMap.containsKey(packagename)) {
                adInfosMap.remove(packagename);
            }
            String jsondata = SdkUtils.mapToJson(adInfosMap);
            Log.i("SPManager", "delAdInfo--" + jsondata);
            putValue(KEY_ADINFOS, jsondata);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public Account getAccount() {
        // The account is kept as Base64 text of a Java-serialized object, and an empty string
        // means none is stored.
        String accountsave = prefs.getString("user_account", "");
        Object account = null;
        if (!accountsave.equals("")) {
            byte[] accountBytes = Base64.decode(accountsave.getBytes(),
                    Base64.DEFAULT);
            ByteArrayInputStream bais = null;
            ObjectInputStream ois = null;
            // unreadable stored data leaves the account null
            try {
                bais = new ByteArrayInputStream(accountBytes);
                ois = new ObjectInputStream(bais);
                account = ois.readObject();
            } catch (StreamCorruptedException e) {
            } catch (IOException e) {
            } catch (ClassNotFoundException e) {
            } finally {
                try {
                    if (bais != null) {
                        bais.close();
                    }
                    if (ois != null) {
                        ois.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // An empty store or a failed read returns null; a decoded object of another class makes
        // this cast throw.
        return (Account) account;
    }

    private static final String KEY_ADCLICKRECORD = "TALVIZOAdClickRecord";

    // Returns true only when adId is newly added to the pipe-separated record. With "3|7", id 7
    // returns false and changes nothing, while id 9 stores "3|7|9".
    public boolean recordAdClick(int adId) {
        boolean result = false;
        String record = (String) getValue(KEY_ADCLICKRECORD, "");
        if (record == null || record.isEmpty()) {
            putValue(KEY_ADCLICKRECORD, "" + adId);
            result = true;
        } else {
            String[] ids = record.split("[|]");
            boolean isDuplicate = false;
            for (String id : ids) {
                if (id.equals(adId + "")) {
                    isDuplicate = true;
                    break;
                }
            }
            if (!isDuplicate) {
                putValue(KEY_ADCLICKRECORD, record + "|" + adId);
                result = true;
            }

        }
        return result;
    }
}
