/*
 * Login platform kinds, each tied to a fixed lowercase string held in the final field value.
 */
package com.dalrorex.core.api.enums;

public enum AccountPlatformType {

    //微信
    WX("wx"),
    //支付宝
    ALIPAY("alipay"),
    //游客
    QMO("qmo");

    public final String value;

    AccountPlatformType(String value) {
        this.value = value;
    }
}
