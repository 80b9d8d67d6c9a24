/*
 * Lists error kinds for JSON parsing, login and ad download failures; the constants carry no codes
 * of their own beyond their names and ordinals.
 */
package com.dalrorex.core.api.enums;

public enum ErrorCode {

    ERROR_JSONPARSE,
    ERROR_OTHERERROR,
    LOGINERROR_NOSIMCARD,                      //登陆手机无SIM卡
    LOGINERROR_DENIED,                         //权限被拒绝
    LOGINERROR_CANCEL,                         //登录取消
    LOGINERROR_REALNAMEFAIL,                   //实名失败
    DOWNLOADERROR_NOADINFO,                    //广告位信息异常
    DOWNLOADERROR_NETERROR;                    //网络异常
}
