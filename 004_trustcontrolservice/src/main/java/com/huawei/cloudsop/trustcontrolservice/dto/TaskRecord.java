package com.huawei.cloudsop.trustcontrolservice.dto;

import com.huawei.cloudsop.trustcontrolservice.dto.version.ResultMsg;

/**
 * One task sent to the NMS and its result. It is kept in Redis and sent as JSON on the status and
 * response topics; trustattestationservice reads the same keys.
 */
public class TaskRecord {
    private String taskId;

    private String neId;

    /**
     * Message type, which picks the status and response topics
     */
    private String msgType;

    private boolean manual;

    /**
     * "success" or the error code of the failure
     */
    private String errorCode;

    private String errorMsg;

    /**
     * HOFS path of the result file
     */
    private String fileName;

    private ResultMsg resultMsg;

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public String getNeId() {
        return neId;
    }

    public void setNeId(String neId) {
        this.neId = neId;
    }

    public String getMsgType() {
        return msgType;
    }

    public void setMsgType(String msgType) {
        this.msgType = msgType;
    }

    public boolean isManual() {
        return manual;
    }

    public void setManual(boolean manual) {
        this.manual = manual;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setResultMsg(ResultMsg resultMsg) {
        this.resultMsg = resultMsg;
    }
}
