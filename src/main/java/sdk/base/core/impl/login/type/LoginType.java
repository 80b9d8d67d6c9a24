/*
 * Login platforms, each with the string key that LoginManager.authorize matches.
 */
package sdk.base.core.impl.login.type;

public enum LoginType {
    WX("wx"),
    ALIPAY("alipay");

    public final String type;

    LoginType(String type) {
        this.type = type;
    }
}
