/*
 * Immutable failure result pairing the sdk's own ErrorCode with an optional third-party code and a
 * message, printed as one line by toString.
 */
package com.dalrorex.core.api.error;

import com.dalrorex.core.api.enums.ErrorCode;

/**
 * 失败信息
 */
public class FailError {

    public final ErrorCode errorCode;
    //第三方返回的错误码,没有时为null
    public final String code;
    public final String msg;

    /**
     * Delegates with a null third-party code, for failures that have none.
     */
    public FailError(ErrorCode errorCode, String msg) {
        this(errorCode, null, msg);
    }

    public FailError(ErrorCode errorCode, String code, String msg) {
        this.errorCode = errorCode;
        this.code = code;
        this.msg = msg;
    }

    @Override
    public String toString() {
        return "FailError{errorCode=" + errorCode + ", code=" + code + ", msg=" + msg + "}";
    }
}
