/*
 * Finds APK files on external storage whose last-modified time falls in a time window, reads each
 * archive's package metadata through PackageManager, and returns the results as DownloadAppInfo
 * records or JSON objects. scanDownloadedApps scans two fixed folders through scanDirectory.
 * scanDirectory passes each direct child to collectApkInfo, which filters the file and appends a
 * record to the list it shares with its caller. getDownloadedAppsJson converts the combined result
 * to JSON. getApkFile separately resolves a file from an object's target path by reflection.
 */
package app.talvizo.support;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.talretia.game.talvizo.base.DownloadAppInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import sdk.base.core.impl.util.ReflectionUtils;

public class DownloadAppScanner {
    /**
     * Returns null rather than an empty list when no APK matched. Otherwise it returns one JSON
     * object per app, keyed packagename, path, appname, versionCode, versionName and downloadtime.
     * If building one object throws, its stack trace is printed and the other apps are still
     * returned.
     */
    public static List<JSONObject> getDownloadedAppsJson(Context context, long fromTime, long toTime) {
        List<DownloadAppInfo> apps = scanDownloadedApps(context, fromTime, toTime);
        if (apps.size() == 0) {
            return null;
        }
        ArrayList<JSONObject> jsonList = new ArrayList<>();
        for (DownloadAppInfo downloadAppInfo : apps) {
            try {
                JSONObject json = new JSONObject();
                json.put("packagename", downloadAppInfo.getPackageName());
                json.put("path", downloadAppInfo.getPath());
                json.put("appname", downloadAppInfo.getAppName());
                json.put("versionCode", downloadAppInfo.getVersionCode());
                json.put("versionName", downloadAppInfo.getVersionName());
                json.put("downloadtime", downloadAppInfo.getDownloadTime());
                jsonList.add(json);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return jsonList;
    }

    public static File getApkFile(Object resourceInfo) {
        try {
            // Calls the object's getTargetFilePath reflectively. If the method is absent, throws,
            // or returns a non-String, the catch below turns that into null.
            String filePath = (String) ReflectionUtils.invoke(resourceInfo, "getTargetFilePath");
            if (TextUtils.isEmpty(filePath)) {
                return null;
            }
            File file = new File(filePath);
            // A path that is missing, or that names a directory, also yields null, so callers get
            // either an existing regular file or null.
            if (file.exists() && file.isFile()) {
                return file;
            }
            return null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static List<DownloadAppInfo> scanDirectory(Context context, File root, long fromTime, long toTime) {
        ArrayList<DownloadAppInfo> apps = new ArrayList<>();
        // A missing root gives an empty list, never null, so scanDownloadedApps can addAll both
        // folders unconditionally.
        if (!root.exists()) {
            Log.d("DALROREX::ADDownloaderUtils", "ADDownloaderUtils->root不存在:" + root.getPath());
            return apps;
        }
        File[] listFiles = root.listFiles();
        // listFiles is null when the root is unreadable or not a directory. Only direct children
        // are examined; subfolders are not searched.
        if (listFiles != null) {
            for (int i = 0; i < listFiles.length; i++) {
                collectApkInfo(context, listFiles[i], apps, fromTime, toTime);
            }
        }
        return apps;
    }

    public static void collectApkInfo(Context context, File file, List<DownloadAppInfo> list, long fromTime, long toTime) {
        // The window is inclusive at both ends. With fromTime=1000 and toTime=2000, a file
        // modified at 2000 is kept and one modified at 2001 is skipped.
        if (file == null || !file.getPath().endsWith(".apk") || file.lastModified() < fromTime || file.lastModified() > toTime) {
            return;
        }
        DownloadAppInfo apkInfo = null;
        if (context != null) {
            String filePath = file.getPath();
            if (!filePath.endsWith(".apk")) {
                Log.e("DALROREX::ADDownloaderUtils", "it's not an apk file");
            } else {
                // The file's last-modified time in epoch milliseconds stands in as the download
                // time.
                long downloadTime = file.lastModified();
                PackageManager packageManager = context.getPackageManager();
                // Parses the archive without installing it. The result is null for a corrupt or
                // non-package file, and then no record is added.
                PackageInfo packageArchiveInfo = packageManager.getPackageArchiveInfo(filePath, PackageManager.GET_ACTIVITIES);
                if (packageArchiveInfo == null) {
                    Log.e("DALROREX::ADDownloaderUtils", "info is null");
                } else {
                    ApplicationInfo applicationInfo = packageArchiveInfo.applicationInfo;
                    // Pointing both source paths at the archive lets loadIcon and loadLabel read
                    // resources from the uninstalled APK.
                    applicationInfo.sourceDir = filePath;
                    applicationInfo.publicSourceDir = filePath;
                    String appName = "";
                    try {
                        applicationInfo.loadIcon(packageManager);
                        appName = applicationInfo.loadLabel(packageManager).toString();
                    } catch (OutOfMemoryError e) {
                        Log.e("DALROREX::ADDownloaderUtils", e.toString());
                        appName = "";
                    }
                    String packageName = packageArchiveInfo.packageName;
                    int versionCode = packageArchiveInfo.versionCode;
                    String versionName = packageArchiveInfo.versionName;
                    // The app name and package name are cut to their first 200 characters,
                    // matching the limit ReportJsonBuilder applies. versionName is not cut.
                    if (appName != null && appName.length() > 200) {
                        appName = appName.substring(0, 200);
                    }
                    if (packageName != null && packageName.length() > 200) {
                        packageName = packageName.substring(0, 200);
                    }
                    DownloadAppInfo downloadAppInfo = new DownloadAppInfo();
                    downloadAppInfo.setPackageName(packageName);
                    downloadAppInfo.setPath(filePath);
                    downloadAppInfo.setAppName(appName);
                    downloadAppInfo.setVersionCode(versionCode);
                    downloadAppInfo.setVersionName(versionName);
                    downloadAppInfo.setDownloadTime(downloadTime);
                    apkInfo = downloadAppInfo;
                    Log.d("DALROREX::ADDownloaderUtils", downloadAppInfo.toString());
                }
            }
        } else {
            // With a null context, nothing is added for this file.
            Log.e("DALROREX::ADDownloaderUtils", "apk or context is null");
        }
        if (apkInfo != null) {
            list.add(apkInfo);
        }
    }

    /**
     * The APKs modified in [fromTime, toTime] in the SDK's download folder and the public
     * Download folder.
     */
    public static List<DownloadAppInfo> scanDownloadedApps(Context context, long fromTime, long toTime) {
        File storage = Environment.getExternalStorageDirectory();
        ArrayList<DownloadAppInfo> apps = new ArrayList<>();
        // Results from the SDK's own folder come first, followed by those from the public Download
        // folder.
        apps.addAll(scanDirectory(context, new File(storage, "com.talretia.app"), fromTime, toTime));
        apps.addAll(scanDirectory(context, new File(storage, Environment.DIRECTORY_DOWNLOADS), fromTime, toTime));
        return apps;
    }
}
