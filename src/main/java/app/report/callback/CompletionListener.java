/*
 * Callback with a single method that is told whether an operation succeeded.
 */
package app.report.callback;

public interface CompletionListener {
    void onComplete(boolean success);
}
