/*
 * Two-way result callback: an error with a code and message, or a success that also carries a data
 * string.
 */
package app.report.callback;

public interface ResultListener {
    void onError(String code, String message);

    void onSuccess(String code, String message, String data);
}
