/*
 * Logs the server's reply to an app jump report under the "report" tag; the ReportManager argument
 * is not kept, and nothing else happens on success or failure.
 */
package app.ad.data;

import sdk.base.core.impl.app.logic.ReportManager;

import app.talvizo.support.HttpCallback;
import app.talvizo.support.Logger;

public class AppJumpReportCallback implements HttpCallback {
    public AppJumpReportCallback(ReportManager reportManager) {
    }

    @Override
    public void onSuccess(String response) {
        Logger.i("report", "\u4e0a\u62a5App\u8df3\u8f6c\u4e8b\u4ef6\u6210\u529f. res---" + response);
    }

    @Override
    public void onFailure(String errorMessage) {
        Logger.i("report", "error--" + errorMessage);
    }
}
