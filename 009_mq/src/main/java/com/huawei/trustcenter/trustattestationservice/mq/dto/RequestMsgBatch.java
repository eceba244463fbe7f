/*
 * Groups RequestMsg objects with the network element id and task id they belong to. It has no
 * serialization annotations, so any JSON mapping uses the Java field names.
 */
package com.huawei.trustcenter.trustattestationservice.mq.dto;

import java.util.List;

public class RequestMsgBatch {

    /**
     * 网元id:用于查找对应的网元信息
     */
    private String neId;

    /**
     * 影响任务id：用于查找对应的任务信息.
     */
    private String taskId;

    /**
     * The list reference is kept as passed, so the caller and this object share it.
     */
    private List<RequestMsg> requestMsgList;

    public void setNeId(String neId) {
        this.neId = neId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public void setRequestMsgList(List<RequestMsg> requestMsgList) {
        this.requestMsgList = requestMsgList;
    }

    public String getNeId() {
        return neId;
    }

    public String getTaskId() {
        return taskId;
    }

    public List<RequestMsg> getRequestMsgList() {
        return requestMsgList;
    }

}
