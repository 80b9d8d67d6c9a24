/*
 * Receives the version configuration result and publishes it to UmsConfigManager. A non-null
 * VerConfig is loaded into the shared bean and initialized is set; a null one is only logged and
 * leaves initialized false. Either way successHandler runs next, then each queued handler is
 * called on the main thread with the bean and removed.
 */
package app.config;

import com.talretia.game.talvizo.base.OnVerControllerListener;
import com.talretia.game.talvizo.base.VerConfig;
import com.dalrorex.core.api.handler.SuccessHandler;
import com.dalrorex.core.api.handler.UMSConfigLoadHandler;
import com.dalrorex.core.api.utils.LogUtils;

import java.util.Iterator;

/**
 * 版号配置监听器：获取版号的配置完成时回调
 * 1、设置配置
 * 2、回调成功
 */
public class VerConfigListener implements OnVerControllerListener {

    public final SuccessHandler successHandler;
    public final UmsConfigManager configManager;

    public VerConfigListener(UmsConfigManager configManager, SuccessHandler successHandler) {
        this.configManager = configManager;
        this.successHandler = successHandler;
    }

    //配置获取完成时调用
    @Override
    public void comlete(VerConfig verConfig)
    {
        // On null the queued handlers are still drained below, so they receive the default bean.
        if (verConfig == null) {
            LogUtils.e(UmsConfigManager.tag, "analysisConfig->配置为null");
        } else {
            // 设置配置到管理器
            configManager.config.Init(verConfig);
            configManager.initialized = true;
        }
        if (successHandler != null) {
            successHandler.onSuccess();
        }
        // 通知所有等待的回调
        if (configManager.pendingCallbacks != null && configManager.pendingCallbacks.size() > 0) {
            // Posting moves the drain to the main thread, and removing through the iterator
            // empties the queue, so each handler is called once.
            configManager.mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    Iterator<UMSConfigLoadHandler> i= configManager.pendingCallbacks.iterator();
                    while(i.hasNext())
                    {
                        i.next().onSuccess(configManager.config);
                        i.remove();
                    }
                }
            });
        }
    }
}
