/*
 * Holds the boot event entries of a node's log response as a list of EventLog under the JSON key
 * "boot-event-log". LogRes references this class.
 */
package com.huawei.trustcenter.trustattestationservice.mq.dto.sml;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class BootEventLog {

    @SerializedName("boot-event-log")
    private List<EventLog> bootEventLogs;

    public List<EventLog> getBootEventLogs() {
        return bootEventLogs;
    }

    public void setBootEventLogs(List<EventLog> bootEventLogs) {
        this.bootEventLogs = bootEventLogs;
    }
}
