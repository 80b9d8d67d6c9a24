/*
 * Single callback for a granted permission; the interface has no method for denial.
 */
package app.talvizo.support;

public interface PermissionListener {
    void onPermissionGranted();
}
