/*
 * Process-wide holder of the current Activity, plus a main-thread helper for showing toasts from
 * any thread.
 */
package app.system;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.dalrorex.core.api.def.GlobalDefine;
import com.dalrorex.core.api.utils.LogUtils;

public class SysManager {

    //全局实例
    public static SysManager instance;
    //日志标签
    public static String tag = GlobalDefine.TAG_FRONT + "SysMgr";
    public static Handler mainHandler =new Handler(Looper.getMainLooper());    //主线程Handler

    public Activity activity;      //当前activity

    // 返回传入的状态标记
    public static boolean setBackground(SysManager sysManager, boolean value) {
        // Returns value unchanged; neither sysManager nor any field is read or written.
        return value;
    }

    //单例声明
    public static SysManager getInstance() {
        if(instance == null) {
            instance = new SysManager();
        }
        return instance;
    }

    /**
     * Posting to the main thread lets callers on other threads show a toast; activity is read when
     * the runnable runs, so it must be set by then.
     */
    public void showToast(final String s)
    {
        LogUtils.i(tag, "showToast: "+s);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(getInstance().activity,s,Toast.LENGTH_SHORT).show();
            }
        });
    }

}
