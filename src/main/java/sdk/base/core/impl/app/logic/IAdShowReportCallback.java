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
public class IAdShowReportCallback implements HttpCallback {
    public IAdShowReportCallback(ReportManager reportManager) {
    }

    /**
     * Both outcomes log at info level with the same message prefix, told apart only by the
     * response= or errorMsg= part.
     */
    @Override
    public void onSuccess(String response) {
        Logger.i("report", "\u4e0a\u62a5\u5bfc\u51fa\u66dd\u5149\u4e8b\u4ef6; response=" + response);
    }

    @Override
    public void onFailure(String errorMessage) {
        Logger.i("report", "\u4e0a\u62a5\u5bfc\u51fa\u66dd\u5149\u4e8b\u4ef6; errorMsg=" + errorMessage);
    }
}
