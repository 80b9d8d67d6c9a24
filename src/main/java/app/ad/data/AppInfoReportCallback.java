/*
 * Logs the result of an app-info report and, on success only, writes to the Config store the
 * markers for the report kinds chosen by the two constructor flags.
 */
package app.ad.data;

import sdk.base.core.impl.app.logic.ReportManager;

import app.talvizo.support.HttpCallback;
import app.talvizo.support.Logger;
import app.talvizo.support.Config;
import sdk.helper.SdkUtils;

public class AppInfoReportCallback implements HttpCallback {
    public final boolean userStatusFlag;
    public final boolean dailyFlag;

    public AppInfoReportCallback(ReportManager reportManager,boolean userPkgsFlag, boolean dailyPkgsFlag) {
        this.userStatusFlag = userPkgsFlag;
        this.dailyFlag = dailyPkgsFlag;
    }

    @Override
    public void onSuccess(String response) {
        Logger.i("report", "\u4e0a\u62a5app\u4fe1\u606f\u4e8b\u4ef6\u6210\u529f. res---" + response);
        if (this.userStatusFlag) {
            // The user-status marker is always stored as the fixed value "1".
            Config.Singleton.INSTANCE.manager.putValue("MPSDKPKGONCEUSERSTATUS", "1");
        }
        if (this.dailyFlag) {
            // The daily marker stores the start-of-today time from SdkUtils.getTodayStartMillis as
            // a decimal string.
            Config.Singleton.INSTANCE.manager.putValue("MPSDKPKGONCEDAILY", "" + SdkUtils.getTodayStartMillis());
        }

    }

    @Override
    public void onFailure(String failureMessage) {
        // A failure only logs, so neither marker is written and any earlier values stay.
        Logger.i("report", "error--" + failureMessage);
    }
}
