/*
 * Holds the IMA event entries of a node's log response as a list of EventLog under the JSON key
 * "ima-event-log". LogRes references this class.
 */
package com.huawei.trustcenter.trustattestationservice.mq.dto.sml;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ImaEventLog {

    @SerializedName("ima-event-log")
    private List<EventLog> imaEventLogs;

    public List<EventLog> getImaEventLogs() {
        return imaEventLogs;
    }

    public void setImaEventLogs(List<EventLog> imaEventLogs) {
        this.imaEventLogs = imaEventLogs;
    }

}
