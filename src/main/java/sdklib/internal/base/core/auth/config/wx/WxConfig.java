package sdklib.internal.base.core.auth.config.wx;

/**
 * The WeChat app id that LoginManager registered.
 */
public class WxConfig {
    public static String appId = "";
}
