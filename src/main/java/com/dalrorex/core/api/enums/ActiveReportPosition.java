/*
 * Names the moment an activation report is tied to; the constants carry no data beyond their name
 * and order.
 */
package com.dalrorex.core.api.enums;

public enum ActiveReportPosition {

    //初始化完成时
    create,
    //登录成功时
    login
}
