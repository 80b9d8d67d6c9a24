/*
 * HTTP callback for one user-attribute report. It keeps the attribute id and the first two params
 * so the success log can name them; a failure logs only the error. Both outcomes are written
 * through Logger under the report tag.
 */
package app.talvizo.support;

public final class UserAttrReportCallback implements HttpCallback {
    public final String attrId;
    public final String param1;
    public final String param2;

    public UserAttrReportCallback(String attrId, String param1, String param2) {
        this.attrId = attrId;
        this.param1 = param1;
        this.param2 = param2;
    }

    @Override
    public void onSuccess(String response) {
        Logger.i("report", "reportAppUserAttr--上报用户属性--attrId=" + attrId + ",param1=" + param1 + ",param2=" + param2 + ", response=" + response);
    }

    @Override
    public void onFailure(String error) {
        Logger.i("report", "reportAppUserAttr--上报用户属性失败，error=" + error);
    }
}
