/*
 * Answers one login with an Account on success, an error, user info, a cancel or a denial.
 */
package com.talretia.game.talvizo.base;

public interface OnLoginListener {
    void onSuccess(Account account);

    void onError(String code, String message);

    void onGetUserInfo(String openId, String nickname, String face, String userInfo);

    void onCancel();

    void onDenied();
}
