/*
 * Holds one shared UMS configuration bean and hands it to callers, either at once or after loading
 * finishes. getConfig always returns the current bean. When a handler is given, it posts onSuccess
 * to the main thread if initialized is already set, and otherwise queues the handler in
 * pendingCallbacks. VerConfigListener fills the bean, sets initialized and drains that queue.
 */
package app.config;

import android.os.Handler;
import android.os.Looper;

import com.dalrorex.core.api.bean.UMSConfigBean;
import com.dalrorex.core.api.def.GlobalDefine;
import com.dalrorex.core.api.handler.UMSConfigLoadHandler;

import java.util.ArrayList;
import java.util.List;

public class UmsConfigManager {
    public static UmsConfigManager instance;
    public static final String tag = GlobalDefine.TAG_FRONT + "UMSConfigMgr";
    public Handler mainHandler = new Handler(Looper.getMainLooper());
    public boolean initialized=false;
    public List<UMSConfigLoadHandler> pendingCallbacks = new ArrayList<>();
    public UMSConfigBean config;

    public static UmsConfigManager getInstance() {
        if (instance == null) {
            instance = new UmsConfigManager();
        }
        return instance;
    }

    public UmsConfigManager() {
        this.config=new UMSConfigBean();
    }

    /**
     * Before initialization the returned bean is the default one built in the constructor, so
     * reads made then see its default values; a null handler queues nothing.
     */
    public UMSConfigBean getConfig(UMSConfigLoadHandler umsConfigLoadHandler)
    {
        if(initialized) {
            if (umsConfigLoadHandler != null) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        umsConfigLoadHandler.onSuccess(config);
                    }
                });
            }
        }
        else{
            if (umsConfigLoadHandler != null) {
                pendingCallbacks.add(umsConfigLoadHandler);
            }
        }
        return this.config;
    }
}
