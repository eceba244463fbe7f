package com.huawei.trustcenter.trustattestationservice.object.dto;

import com.huawei.trustcenter.trustattestationservice.mq.dto.version.ResultMsg;

/**
 * Result of one task, as trustcontrolservice returns it on a response topic.
 */
public class TaskRecord {
    private String taskId;

    private String neId;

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

    public String getNeId() {
        return neId;
    }

    public boolean isManual() {
        return manual;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public String getFileName() {
        return fileName;
    }

    public ResultMsg getResultMsg() {
        return resultMsg;
    }
}
