/*
 * Holds one node's log response as read through Gson: uptime plus separate BootEventLog and
 * ImaEventLog blocks, on top of NodeInfo's contents. NodeDatas collects these, and LogResDto wraps
 * that collection.
 */
package com.huawei.trustcenter.trustattestationservice.mq.dto.sml;

import com.google.gson.annotations.SerializedName;
import com.huawei.trustcenter.trustattestationservice.mq.dto.NodeInfo;

public class LogRes extends NodeInfo {

    @SerializedName("uptime")
    private Long uptime;

    /**
     * If a response lacks either log block, Gson leaves that field null, so readers must check
     * each one before reaching its list.
     */
    @SerializedName("boot-event-logs")
    private BootEventLog bootEventLogs;

    @SerializedName("ima-event-logs")
    private ImaEventLog imaEventLogs;

    public Long getUptime() {
        return uptime;
    }

    public void setUptime(Long uptime) {
        this.uptime = uptime;
    }

    public BootEventLog getBootEventLogs() {
        return bootEventLogs;
    }

    public void setBootEventLogs(BootEventLog bootEventLogs) {
        this.bootEventLogs = bootEventLogs;
    }

    public ImaEventLog getImaEventLogs() {
        return imaEventLogs;
    }

    public void setImaEventLogs(ImaEventLog imaEventLogs) {
        this.imaEventLogs = imaEventLogs;
    }

}
