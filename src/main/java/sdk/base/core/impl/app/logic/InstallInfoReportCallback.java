/*
 * HTTP callback for one report request, whose constructor takes a ReportManager but stores nothing
 * from it.
 */
package sdk.base.core.impl.app.logic;

import app.talvizo.support.HttpCallback;
import app.talvizo.support.Logger;

/**
 * Logs the report outcome; nothing is passed on.
 */
public class InstallInfoReportCallback implements HttpCallback {
    public InstallInfoReportCallback(ReportManager reportManager) {
    }

    /**
     * Both outcomes log at info level with the same message prefix, told apart only by the
     * response= or errorMsg= part.
     */
    @Override
    public void onSuccess(String response) {
        Logger.i("report", "\u4e0a\u62a5\u5b89\u88c5\u5305\u4fe1\u606f; response=" + response);
    }

    @Override
    public void onFailure(String errorMessage) {
        Logger.i("report", "\u4e0a\u62a5\u5b89\u88c5\u5305\u4fe1\u606f; errorMsg=" + errorMessage);
    }
}
