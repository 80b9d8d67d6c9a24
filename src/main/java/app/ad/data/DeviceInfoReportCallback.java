/*
 * Logs the server's reply to a device info report under the "report" tag; the ReportManager
 * argument is ignored, and success and failure only write a log line.
 */
package app.ad.data;

import sdk.base.core.impl.app.logic.ReportManager;

import app.talvizo.support.HttpCallback;
import app.talvizo.support.Logger;

public class DeviceInfoReportCallback implements HttpCallback {
    public DeviceInfoReportCallback(ReportManager reportManager) {
    }

    @Override
    public void onSuccess(String response) {
        Logger.i("report", "\u4e0a\u62a5\u8bbe\u5907\u4fe1\u606f res---" + response);
    }

    @Override
    public void onFailure(String errorMessage) {
        Logger.i("report", "error--" + errorMessage);
    }
}
