package sdk.base.core.impl.util;

/**
 * An installed app found by an install task.
 */
public class AppEntry {
    public String appName;
    public String pkgName;
}
