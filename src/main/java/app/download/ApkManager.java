/*
 * Downloads an APK over HTTP into a fixed folder on external storage, reports progress to a
 * QMOLinkAdDownLoadHandler and then opens the system installer for it. download reuses an existing
 * file only when downloadedMap already marks its key; otherwise a leftover file is deleted and a
 * fresh download starts. A failed first attempt is retried once with ApkDownloadCallback. The
 * shared instance holds downloadedMap, downloadDir is static and rewritten on each call, and
 * jumpApp separately launches an installed app by package name.
 */
package app.download;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.content.FileProvider;

import com.dalrorex.core.api.def.GlobalDefine;
import com.dalrorex.core.api.handler.QMOLinkAdDownLoadHandler;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.FileCallBack;

import java.io.File;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import okhttp3.Call;

public class ApkManager {

    public static final String tag = GlobalDefine.TAG_FRONT + "QMOApkMgr";
    public static final ApkManager instance = new ApkManager();
    /**
     * Keys whose first-attempt download finished; the code here stores only true. download reads
     * and writes it through instance, so entries live on the static instance whichever object the
     * call is made on.
     */
    public Map<String, Boolean> downloadedMap = new HashMap<>();
    public static String downloadDir;
    /**
     * Time of the last progress report, used to throttle onProgress; shared by both attempts and
     * by every download through this object.
     */
    public long lastProgressTime=System.currentTimeMillis();


    public void download(final Context context,final String url, final String key, final String filename,final QMOLinkAdDownLoadHandler callback) {
        // Without mounted external storage nothing is downloaded and the callback is never called;
        // only a log line is written.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            String storageRoot = Environment.getExternalStorageDirectory().getAbsolutePath();
            // An empty or null url also returns without calling the callback.
            if (TextUtils.isEmpty(url)) {
                Log.e(tag, "请传入下载地址！！！！");
                return;
            }

            downloadDir = storageRoot + File.separator + "com.talretia.app";
            final File f = new File(downloadDir + "/" + filename + ".apk");
            // Three cases: key marked and file present means report 0 then 1, success and install
            // with no network use; key marked but file gone falls through to a fresh download; key
            // not marked deletes any leftover file so the download starts clean.
            if (instance.downloadedMap != null && instance.downloadedMap.containsKey(key) && instance.downloadedMap.get(key)) {
                if (f.isFile()) {
                    Log.e(tag, "file is exist");
                    callback.onProgress(0);
                    callback.onProgress(1);
                    callback.onSuccess();
                    installApk(context, f.getAbsolutePath());
                    return;
                }
            } else if (f.isFile()) {
                f.delete();
            }

            String targeturl;
            if (!url.contains("https://") && !url.contains("http://")) {
                targeturl =  "https://" + url ;
            } else {
                targeturl = url;
            }
            Log.d(tag, targeturl);

            // The file is written as downloadDir/filename.apk, the same path checked above.
            OkHttpUtils.get().url(targeturl).build().execute(new FileCallBack(downloadDir, filename + ".apk") {
                @Override
                public void inProgress(float progress, long total, int id) {
                    super.inProgress(progress, total, id);
                    DecimalFormat df = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US));
                    String value = df.format(progress);
                    // Same two-decimal Locale.US formatting as ApkDownloadCallback, but throttled
                    // at 300 ms.
                    if(System.currentTimeMillis()-lastProgressTime>300) {
                        callback.onProgress(Float.valueOf(value));
                        lastProgressTime=System.currentTimeMillis();
                    }
                }

                @Override
                public void onError(Call call, Exception e, int id) {
                    Log.e(tag, "onError :" + e.getMessage());
                    //下载错误后用同一协议再下载一次，https不降为http
                    String retryUrl;
                    // retryUrl ends up equal to targeturl in every branch, so the retry repeats
                    // the same request once.
                    if (url.contains("https://")) {
                        retryUrl = url;
                    } else if (url.contains("http://")) {
                        retryUrl = url;
                    } else {
                        retryUrl = "https://" + url;
                    }
                    // Storage state is read again because it can change between the first attempt
                    // and the retry.
                    if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                        downloadDir = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "com.talretia.app";
                        Log.d(tag, retryUrl);
                        OkHttpUtils.get().url(retryUrl).build().execute(new ApkDownloadCallback(ApkManager.this, downloadDir, filename + ".apk", callback, context));
                    } else {
                        Log.e(tag, "没有SD卡");
                    }
                }

                @Override
                public void onResponse(File file, int id) {
                    Log.e(tag, "onResponse :" + file.getAbsolutePath());
                    // Marking the key lets a later download call with the same key reuse this file
                    // instead of fetching it.
                    instance.downloadedMap.put(key, true);
                    callback.onProgress(1);
                    callback.onSuccess();
                    installApk(context, file.getAbsolutePath());
                }
            });
        } else {
            Log.e(tag, "没有SD卡");
        }

    }

    /**
     * Returns false, with only a log line, when the package manager has no launch intent for the
     * package, for example when it is not installed.
     */
    public boolean jumpApp(Context context,String packageName) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent != null) {
            context.startActivity(intent);
            return true;
        } else {
            Log.d(tag, "jumpApp: " + packageName+" error:  intent == null");
            return false;
        }
    }

    public static void installApk(Context context, String path) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri apkUri;
        // From API 24 a file URI passed to another app is rejected, so a FileProvider content URI
        // with read permission is used; the authority packageName + ".fileprovider" must match a
        // provider declared for this app whose paths cover the file.
        if (Build.VERSION.SDK_INT >= 24) {
            File apkFile = new File(path);
            // NEW_TASK lets startActivity work from a non-Activity context.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            apkUri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", apkFile);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
        } else {
            // Below API 24 a plain file URI is handed to the installer.
            apkUri = Uri.fromFile(new File(path));
            intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
        }

        context.startActivity(intent);
    }
}
