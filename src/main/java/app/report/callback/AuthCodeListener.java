package app.report.callback;

/**
 * Result of a WeChat or Alipay authorization: the auth code, or why there is none.
 */
public interface AuthCodeListener {
    void onAuthCode(String code);

    void onError(String errorCode, String message);

    void onCancel();

    void onDenied();
}
