/*
 * Logs the outcome of the export click report under the "report" tag: the response body on success
 * and the error text on failure. Neither outcome is passed on to anything else.
 */
package app.ad.data;

import sdk.base.core.impl.app.logic.ReportManager;

import app.talvizo.support.HttpCallback;
import app.talvizo.support.Logger;

/**
 * Logs the export click report outcome.
 */
public class ExportClickCallback implements HttpCallback {
    public ExportClickCallback(ReportManager reportManager) {
    }

    @Override
    public void onSuccess(String response) {
        Logger.i("report", "\u4e0a\u62a5\u5bfc\u51fa\u70b9\u51fb\u4e8b\u4ef6\u6210\u529f; response=" + response);
    }

    @Override
    public void onFailure(String errorMessage) {
        Logger.i("report", "\u4e0a\u62a5\u5bfc\u51fa\u70b9\u51fb\u4e8b\u4ef6\u5931\u8d25;  errorMsg=" + errorMessage);
    }
}
