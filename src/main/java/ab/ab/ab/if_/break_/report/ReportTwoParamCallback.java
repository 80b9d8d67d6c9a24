/*
 * Logs how an HTTP report request turned out, as an okhttp-utils StringCallback. It keeps an event
 * id and one parameter, fixed at construction, and echoes both on success.
 */
package ab.ab.ab.if_.break_.report;

import com.dalrorex.core.api.utils.LogUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

public class ReportTwoParamCallback extends StringCallback {
    public final String eventId;
    public final String param1;

    public ReportTwoParamCallback(ReportLogTags reporter, String eventId, String param1) {
        this.eventId = eventId;
        this.param1 = param1;
    }

    @Override
    public void onError(Call call, Exception e, int id) {
        LogUtils.i(ReportLogTags.commReportTag, "\u4e0a\u62a5\u5931\u8d25:" + e.getMessage());
    }

    @Override
    public void onResponse(String reportResult, int id) {
        // For event E with parameter a, this yields "reportEvent eventid:E, param1:a, response:R".
        LogUtils.i(ReportLogTags.commReportTag, "reportEvent eventid:" + this.eventId + ", param1:" + this.param1 + ", response:"
                + reportResult);
    }
}
