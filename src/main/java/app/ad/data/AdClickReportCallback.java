/*
 * Logs the server's reply to an ad click report under the "report" tag; the ReportManager given to
 * the constructor is not kept, and neither success nor failure changes any state.
 */
package app.ad.data;

import sdk.base.core.impl.app.logic.ReportManager;

import app.talvizo.support.HttpCallback;
import app.talvizo.support.Logger;

public class AdClickReportCallback implements HttpCallback {
    public AdClickReportCallback(ReportManager reportManager) {
    }

    @Override
    public void onSuccess(String response) {
        Logger.i("report", "\u4e0a\u62a5\u5e7f\u544a\u70b9\u51fb\u4e8b\u4ef6\u6210\u529f. res---" + response);
    }

    @Override
    public void onFailure(String errorMessage) {
        Logger.i("report", "error--" + errorMessage);
    }
}
