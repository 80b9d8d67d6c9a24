/*
 * Listener for the device-id library's query that logs the id it receives and stores it in
 * GlobalStruct.shumengID, replacing any earlier value. The initializer it is given is kept but
 * never read.
 */
package sdk.core.impl.shumeng.init;

import cn.shuzilm.core.Listener;

import com.dalrorex.core.api.def.GlobalStruct;
import com.dalrorex.core.api.utils.LogUtils;

/**
 * 数盟设备id查询回调:保存到GlobalStruct.shumengID,微信登录时使用
 */
public class ShumengQueryListener implements Listener {

    public final ShumengInitializer initializer;

    public ShumengQueryListener(ShumengInitializer initializer) {
        this.initializer = initializer;
    }

    @Override
    public void handler(String id) {
        LogUtils.i(ShumengInitializer.TAG, "getQueryID->" + id);
        GlobalStruct.shumengID = id;
    }
}
