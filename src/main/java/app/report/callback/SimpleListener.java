package app.report.callback;

/**
 * Marker type with no methods; implementing it adds only the type itself.
 */
public interface SimpleListener {
}
