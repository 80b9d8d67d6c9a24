package com.talretia.game.talvizo.base;

import java.util.List;

import sdk.base.core.impl.util.AppEntry;

/**
 * Answer of TalvizoApi.queryAdTaskInfo: the code (200, 202, 204, 400, 404, 410), the task id and, on
 * 200, the apps installed since the task began.
 */
public class AdTaskInfo {
    private int code;
    private String id;
    private List<AppEntry> appList;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public List<AppEntry> getAppList() {
        return appList;
    }

    public void setAppList(List<AppEntry> appList) {
        this.appList = appList;
    }
}
