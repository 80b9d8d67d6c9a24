package app.report.callback;

/**
 * Receives the icon ad list JSON that AdListLoader loaded or cached.
 */
public interface AdIconCallback {
    void onLoaded(String json);
}
