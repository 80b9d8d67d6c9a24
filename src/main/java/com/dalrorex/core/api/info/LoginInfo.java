/*
 * Mutable holder pairing the stored Account with the UserInfo after a login; both start null, are
 * filled through setters, and toString prints each through its own toString.
 */
package com.dalrorex.core.api.info;

import com.talretia.game.talvizo.base.Account;

/**
 * 登录信息:账户和用户信息
 */
public class LoginInfo {

    private Account account;
    private UserInfo userinfo;

    public Account getAccount() {
        return account;
    }

    public void setAccount(Account account) {
        this.account = account;
    }

    public UserInfo getUserinfo() {
        return userinfo;
    }

    public void setUserinfo(UserInfo userinfo) {
        this.userinfo = userinfo;
    }

    /**
     * Account's toString includes its openId and ip, so this text carries both.
     */
    @Override
    public String toString() {
        return "LoginInfo{account=" + account + ", userinfo=" + userinfo + "}";
    }
}
