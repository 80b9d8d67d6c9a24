/*
 * Answers one authorization with tokens on success, an error code and message, a cancel, a denial
 * or user info.
 */
package com.talretia.game.talvizo.base;

public interface OnAuthListener {
    void onSuccess(String openId, String accessToken, String refreshToken);

    void onError(String code, String message);

    void onCancel();

    void onDenied();

    void onGetUserInfo(String openId, String userInfo, String nickname);
}
