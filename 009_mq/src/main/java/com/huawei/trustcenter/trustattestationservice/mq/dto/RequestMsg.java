/*
 * Holds the target neId, a task id and two payload strings. neId and payload can be read and
 * written, while taskId and netconfPayload only have setters. Every field defaults to null until
 * it is set.
 */
package com.huawei.trustcenter.trustattestationservice.mq.dto;

import com.google.gson.annotations.SerializedName;

/**
 * One request to trustcontrolservice. SerializedName fixes each JSON key, the same keys as the
 * RequestMsg that trustcontrolservice reads.
 */
public class RequestMsg {
    @SerializedName("neId")
    private String neId;
    @SerializedName("taskId")
    private String taskId;
    /**
     * payload and netconfPayload are plain strings; any structure inside them is built by the
     * caller before setting them.
     */
    @SerializedName("payload")
    private String payload;
    @SerializedName("netconfPayload")
    private String netconfPayload;

    public String getNeId() {
        return neId;
    }

    public void setNeId(String neId) {
        this.neId = neId;
    }

    /**
     * Write-only here; no getter exists for taskId.
     */
    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public String getPayload() {
        return payload;
    }

    public void setPayload(String payload) {
        this.payload = payload;
    }

    public void setNetconfPayload(String netconfPayload) {
        this.netconfPayload = netconfPayload;
    }
}
