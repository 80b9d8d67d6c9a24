package app.talvizo.support;

/**
 * Result of a request sent through SdkUtils.startRequest: the body on success, the error text on
 * failure.
 */
public interface HttpCallback {
    void onSuccess(String response);

    void onFailure(String error);
}
