/*
 * On permission grant, marks TalvizoNativeUtils initialized and fires the handler's
 * OnInitListener, but only the first time. Later grants return early. The cast requires
 * initHandler to be an InitListenerHolder, or it throws ClassCastException.
 */
package app.talvizo.support;

import android.util.Log;

import app.ad.data.InitListenerHolder;

import com.talretia.game.talvizo.base.OnInitListener;
import com.talretia.game.talvizo.utils.TalvizoNativeUtils;

public final class PermissionCallback implements PermissionListener {
    public final InitHandler initHandler;

    public PermissionCallback(InitHandler listener) {
        initHandler = listener;
    }

    @Override
    public void onPermissionGranted() {
        Log.e("TalvizoNativeUtils", "权限申请完成");
        if (TalvizoNativeUtils.initialized) return;
        TalvizoNativeUtils.setInitialized(true);
        OnInitListener onInitListener = ((InitListenerHolder) initHandler).onInitListener;
        if (onInitListener != null) {
            onInitListener.complete();
        }
    }
}
