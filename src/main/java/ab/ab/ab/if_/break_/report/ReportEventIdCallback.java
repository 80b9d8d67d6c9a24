/*
 * Logs how an HTTP report request tagged by an event id turned out, as an okhttp-utils
 * StringCallback. The id is fixed when the callback is built and is echoed on success so a log
 * line can be matched to its event.
 */
package ab.ab.ab.if_.break_.report;

import com.dalrorex.core.api.utils.LogUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

public class ReportEventIdCallback extends StringCallback {
    public final String eventId;

    public ReportEventIdCallback(ReportLogTags reporter, String eventId) {
        this.eventId = eventId;
    }

    @Override
    public void onError(Call call, Exception e, int id) {
        // Failure lines carry only a fixed prefix and the exception message, not the event id.
        LogUtils.i(ReportLogTags.commReportTag, "\u4e0a\u62a5\u5931\u8d25:" + e.getMessage());
    }

    @Override
    public void onResponse(String reportResult, int id) {
        LogUtils.i(ReportLogTags.commReportTag, "reportEvent eventid:" + this.eventId + ", response" + reportResult);
    }
}
