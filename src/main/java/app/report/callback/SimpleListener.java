package app.report.callback;

/**
 * Receives the suggest ad list JSON that AdListLoader loaded or cached.
 */
public interface SimpleListener {
    void onLoaded(String json);
}
