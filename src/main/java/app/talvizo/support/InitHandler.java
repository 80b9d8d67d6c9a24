package app.talvizo.support;

/**
 * Marker for the holder PermissionCallback completes init through.
 */
public interface InitHandler {
}
