package com.talretia.game.talvizo.base;

import java.io.Serializable;

/**
 * The logged-in account. Kept in the prefs as Base64 of its Java serialization ("user_account").
 * lastLoginTime is the time of the login before this one, 0 for a new account.
 */
public class Account implements Serializable {
    private static final long serialVersionUID = 1L;

    private final String openId;
    private final long createTime;
    private final long lastLoginTime;
    private final String ip;

    public Account(String openId, long createTime, long lastLoginTime, String ip) {
        this.openId = openId;
        this.createTime = createTime;
        this.lastLoginTime = lastLoginTime;
        this.ip = ip;
    }

    public String getOpenId() {
        return openId;
    }

    public long getCreateTime() {
        return createTime;
    }

    public long getLastLoginTime() {
        return lastLoginTime;
    }

    public String getIp() {
        return ip;
    }

    @Override
    public String toString() {
        return "Account{openId=" + openId + ", createTime=" + createTime + ", lastLoginTime=" + lastLoginTime + ", ip=" + ip + "}";
    }
}
