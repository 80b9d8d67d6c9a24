/*
 * Agreement kinds whose value is the string AgreementActivity compares with its "type" extra;
 * anything but the privacy value shows the user agreement.
 */
package com.dalrorex.core.api.enums;

public enum AgreementType {

    //用户协议
    USER("user"),
    //隐私政策
    PRIVACY("privacy");

    public final String value;

    AgreementType(String value) {
        this.value = value;
    }
}
