package com.huawei.cloudsop.trustcontrolservice.dto;

/**
 * NMS reply to the creation of attestation tasks.
 */
public class TaskResponse {
    /**
     * False when the key is absent
     */
    private boolean success;

    private String errorCode;

    private String errorMsg;

    public boolean getSuccess() {
        return success;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }
}
