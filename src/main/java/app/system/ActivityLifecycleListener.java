/*
 * Reacts to activity pause and resume, and on each resume shows the splash ad once the UMS config
 * has loaded. initialized is set only after a non-null VerConfig arrives, so resumes before that,
 * or after a null config, show no splash. The other lifecycle hooks are empty.
 */
package app.system;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;

import ad.core.SplashPlayManager;
import app.config.UmsConfigManager;

/**
 * 应用生命周期监听器
 */
public class ActivityLifecycleListener implements Application.ActivityLifecycleCallbacks {
    public final SysManager sysManager;

    public ActivityLifecycleListener(SysManager sysManager) {
        this.sysManager = sysManager;
    }

    @Override
    public void onActivityPaused(Activity activity) {
        // 应用切到后台
        Log.i(SysManager.tag, "onActivityPaused");
        // setBackground returns its argument without storing it, and the result is not used here
        // or on resume.
        SysManager.setBackground(sysManager,true);
    }
    @Override
    public void onActivityResumed(Activity activity) {
        // 执行从后台切到前台

        // 应用切到前台
        Log.i(SysManager.tag, "onActivityResumed");
        SysManager.setBackground(sysManager,false);
        //配置已加载时展示开屏
        if(UmsConfigManager.getInstance().initialized)
            SplashPlayManager.getInstance().showSplash();
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {

    }

    @Override
    public void onActivityStarted(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }
}
