/*
 * Runs when SDK initialization completes. It reports the launch event, tells the caller
 * initialization succeeded, then starts loading the ad link configuration with a null handler,
 * after the caller has already been notified.
 */
package app.login;

import com.talretia.game.talvizo.base.TalvizoApi;
import com.talretia.game.talvizo.base.OnInitListener;
import com.dalrorex.core.api.DALROREX;
import com.dalrorex.core.api.def.ReportDef;
import com.dalrorex.core.api.enums.ActiveReportPosition;
import com.dalrorex.core.api.handler.SuccessHandler;
import com.dalrorex.core.api.utils.LogUtils;

/**
 * 初始化完成监听器
 * 1、上报启动并回调初始化完成
 * 2、预先获取广告链接配置
 */
public class InitCompleteListener implements OnInitListener {
    public final TalvizoManager loginManager;
    public final SuccessHandler successHandler;
    public InitCompleteListener(TalvizoManager loginManager, SuccessHandler successHandler) {
        this.loginManager = loginManager;
        this.successHandler = successHandler;
    }

    @Override
    public void complete() {
        LogUtils.i(TalvizoManager.tag, "Init->over");
        //主动上报启动完成
        loginManager.activeReporter.setPosition(ActiveReportPosition.create);
        loginManager.activeReporter.setReportTypeCode(1);
        DALROREX.reportEvent(ReportDef.REPORT_MPSDKCOMPLETE, TalvizoApi.getInstance().getLocalDeviceUUID(),DALROREX.Account.getOpenIdOrUUId());
        //回调初始化完成
        if(successHandler!=null) {
            successHandler.onSuccess();
        }
        //预先获取广告链接配置
        loginManager.loadAdLinkConfig(null);
    }
}
