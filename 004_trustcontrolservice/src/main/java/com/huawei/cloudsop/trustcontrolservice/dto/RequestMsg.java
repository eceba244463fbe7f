/*
 * Gson-mapped message that carries a network element id, a task id, two payload strings and an
 * upload path. RequestMsgBatch groups these under a shared neId and taskId.
 */
package com.huawei.cloudsop.trustcontrolservice.dto;

import com.google.gson.annotations.SerializedName;

public class RequestMsg{
    /**
     * Each SerializedName pins the JSON key to the current field name, so renaming a Java field
     * leaves the wire format unchanged.
     */
    @SerializedName("neId")
    private String neId;
    @SerializedName("taskId")
    private String taskId;
    @SerializedName("payload")
    private String payload;
    @SerializedName("netconfPayload")
    private String netconfPayload;
    @SerializedName("fileUploadPath")
    private String fileUploadPath;

    public String getPayload() {
        return payload;
    }

    public void setPayload(String payload) {
        this.payload = payload;
    }

    public String getFileUploadPath() {
        return fileUploadPath;
    }

    public void setFileUploadPath(String fileUploadPath) {
        this.fileUploadPath = fileUploadPath;
    }

    public String getNeId() {
        return neId;
    }

    public void setNeId(String neId) {
        this.neId = neId;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public String getNetconfPayload() {
        return netconfPayload;
    }

    public void setNetconfPayload(String netconfPayload) {
        this.netconfPayload = netconfPayload;
    }
}
