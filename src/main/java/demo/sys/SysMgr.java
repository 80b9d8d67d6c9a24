/*
 * Singleton that runs JavaScript in a WebView the host supplies, posting each script to the main
 * thread and dropping it with an error log when no view is set.
 */
package demo.sys;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.webkit.WebView;

/**
 * 游戏页面的js桥:在宿主交给的WebView中执行脚本
 */
public class SysMgr {

    public static final String TAG = "SysMgr";

    private static SysMgr inst;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private WebView webView;

    public static SysMgr getInst() {
        if (inst == null) {
            inst = new SysMgr();
        }
        return inst;
    }

    // 宿主设置游戏所在的WebView
    public void setWebView(WebView webView) {
        this.webView = webView;
    }

    // 在主线程执行js
    public void runJS(final String js) {
        Log.i(TAG, "runJS: " + js);
        // Read once, so the posted task uses this view even if setWebView replaces it before the
        // task runs.
        final WebView view = webView;
        if (view == null) {
            Log.e(TAG, "runJS: webView is null");
            return;
        }
        mainHandler.post(() -> view.evaluateJavascript(js, null));
    }
}
