/*
 * Response holding the next automatic sync time as a plain string on top of RequestErrorDto; it
 * stays null until set.
 */
package com.huawei.cloudsop.trustwebsite.model;

/**
 * 下次自动同步时间
 */
public class AutoSyncTimeDto extends RequestErrorDto {
    private String autoSyncTime;

    public String getAutoSyncTime() {
        return autoSyncTime;
    }

    public void setAutoSyncTime(String autoSyncTime) {
        this.autoSyncTime = autoSyncTime;
    }
}
