package app.ad.data;

import app.talvizo.support.HttpCallback;
import app.talvizo.support.MpLog;

/**
 * Logs the device info report result. Failures are only logged and never reach a caller.
 */
public class DeviceInfoReportCallback implements HttpCallback {
    public DeviceInfoReportCallback(SdkContext sdkContext) {
    }

    @Override
    public void onSuccess(String response) {
        MpLog.i("report", "\u4e0a\u62a5\u8bbe\u5907\u4fe1\u606f res---" + response);
    }

    @Override
    public void onFailure(String errorMessage) {
        MpLog.i("report", "error--" + errorMessage);
    }
}
