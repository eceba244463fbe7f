package com.huawei.cloudsop.trustcontrolservice.dto.task;

import com.huawei.cloudsop.trustcontrolservice.dto.version.ResultMsg;

/**
 * Status of one attestation task, an element of "neAttestationTaskStatus".
 */
public class TaskRes {
    private String taskId;

    /**
     * FINISHED, RUNNING or any other value for a failure
     */
    private String status;

    /**
     * HOFS path of the result file
     */
    private String fileName;

    private ResultMsg resultMsg;

    private String errorCode;

    private String errorMsg;

    public String getTaskId() {
        return taskId;
    }

    public String getStatus() {
        return status;
    }

    public String getFileName() {
        return fileName;
    }

    public ResultMsg getResultMsg() {
        return resultMsg;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }
}
