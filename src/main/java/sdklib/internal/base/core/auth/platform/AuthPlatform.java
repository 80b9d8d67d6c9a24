/*
 * Keys AuthManager's EnumMap of pending authorization listeners, one per platform.
 */
package sdklib.internal.base.core.auth.platform;

public enum AuthPlatform {
    WX,
    ALIPAY
}
