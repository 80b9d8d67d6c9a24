/*
 * HTTP callback for one event report. It keeps the event id so the success log can name it. Both
 * outcomes are only logged through Logger under the report tag.
 */
package app.talvizo.support;

public final class EventReportCallback implements HttpCallback {
    public final String eventId;

    public EventReportCallback(String eventId) {
        this.eventId = eventId;
    }

    @Override
    public void onSuccess(String response) {
        Logger.i("report", "reportSenevent--上报特定事件--eventId=" + eventId + ", response=" + response);
    }

    @Override
    public void onFailure(String error) {
        Logger.i("report", "reportSenevent--上报特定事件失败，error=" + error);
    }
}
