/*
 * Download callback used for the retry in ApkManager. It forwards throttled progress, failures and
 * completion to a QMOLinkAdDownLoadHandler, then starts installation of the downloaded file.
 * Throttling reads and writes lastProgressTime on the ApkManager it was given, so it shares that
 * timer with the first attempt.
 */
package app.download;

import android.content.Context;
import android.util.Log;

import com.dalrorex.core.api.enums.ErrorCode;
import com.dalrorex.core.api.error.FailError;
import com.dalrorex.core.api.handler.QMOLinkAdDownLoadHandler;
import com.zhy.http.okhttp.callback.FileCallBack;

import java.io.File;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

import okhttp3.Call;

public class ApkDownloadCallback extends FileCallBack {

    public final ApkManager apkManager;
    public final QMOLinkAdDownLoadHandler handler;
    public final Context context;

    public ApkDownloadCallback(ApkManager apkManager, String destFileDir, String destFileName, QMOLinkAdDownLoadHandler callback, Context context) {
        super(destFileDir, destFileName);
        this.apkManager=apkManager;
        this.handler=callback;
        this.context=context;
    }

    @Override
    public void inProgress(float progress, long total, int id) {
        super.inProgress(progress, total, id);
        // Locale.US keeps '.' as the decimal separator so Float.valueOf can parse the text; for
        // example 0.4567 formats to "0.46" and is sent as 0.46.
        DecimalFormat df = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US));
        String value = df.format(progress);
        // Calls within 500 ms of the last report are dropped, so the last fraction may never be
        // sent; onResponse then reports 1.
        if(System.currentTimeMillis()-apkManager.lastProgressTime>500) {
            handler.onProgress(Float.valueOf(value));
            apkManager.lastProgressTime=System.currentTimeMillis();
        }
    }

    @Override
    public void onError(Call call, Exception e, int id) {
        Log.e(ApkManager.tag, "onError :" + e.getMessage());
        // This is the end of the retry chain: failure is reported and no further attempt is made.
        handler.onFail(new FailError(ErrorCode.DOWNLOADERROR_NETERROR,e.getMessage()));

    }

    /**
     * The downloadedMap entry is not touched here, only progress, success and installation.
     */
    @Override
    public void onResponse(File file, int id) {
        Log.e(ApkManager.tag, "onResponse :" + file.getAbsolutePath());
        handler.onProgress(1);
        handler.onSuccess();
        ApkManager.installApk(context, file.getAbsolutePath());
    }
}
