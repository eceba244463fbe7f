/*
 * Groups several RequestMsg entries under one neId and taskId. The setter stores the given list
 * reference directly, so later changes the caller makes to that list show through the getter.
 */
package com.huawei.cloudsop.trustcontrolservice.dto;

import java.util.List;

public class RequestMsgBatch{

    private String neId;

    private String taskId;

    private List<RequestMsg> requestMsgList;

    public List<RequestMsg> getRequestMsgList() {
        return requestMsgList;
    }

    public void setRequestMsgList(List<RequestMsg> requestMsgList) {
        this.requestMsgList = requestMsgList;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setNeId(String neId) {
        this.neId = neId;
    }

    public String getNeId() {
        return neId;
    }
}
