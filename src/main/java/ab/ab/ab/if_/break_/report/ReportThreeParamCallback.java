/*
 * Logs how an HTTP report request turned out, as an okhttp-utils StringCallback. It keeps an event
 * id and two parameters, all fixed at construction, and echoes them on success.
 */
package ab.ab.ab.if_.break_.report;

import com.dalrorex.core.api.utils.LogUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

public class ReportThreeParamCallback extends StringCallback {
    public final String eventId;
    public final String param1;
    public final String param2;

    public ReportThreeParamCallback(ReportLogTags reporter, String eventId, String param1, String param2) {
        this.eventId = eventId;
        this.param1 = param1;
        this.param2 = param2;
    }

    @Override
    public void onError(Call call, Exception e, int id) {
        // Failure lines omit the event id and parameters.
        LogUtils.i(ReportLogTags.commReportTag, "\u4e0a\u62a5\u5931\u8d25:" + e.getMessage());
    }

    @Override
    public void onResponse(String reportResult, int id) {
        // For event E with parameters a and b, this yields "reportEvent eventid:E, param1:a,
        // param2:b, response:R".
        LogUtils.i(ReportLogTags.commReportTag, "reportEvent eventid:" + this.eventId + ", param1:" + this.param1
                + ", param2:" + this.param2 + ", response:" + reportResult);
    }
}
