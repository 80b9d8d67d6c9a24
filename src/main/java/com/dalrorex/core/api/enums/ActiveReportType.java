/*
 * Who reports activation, with a fixed int code in value: None is 0 and SDK is 1.
 */
package com.dalrorex.core.api.enums;

public enum ActiveReportType {

    None(0),
    //由sdk上报激活
    SDK(1);

    public final int value;

    ActiveReportType(int value) {
        this.value = value;
    }
}
