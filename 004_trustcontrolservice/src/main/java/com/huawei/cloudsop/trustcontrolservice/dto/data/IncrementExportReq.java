package com.huawei.cloudsop.trustcontrolservice.dto.data;

/**
 * Request body of an incremental resource export: the resource type and the time range.
 */
public class IncrementExportReq {
    private String type;

    private Long startTime;

    private Long endTime;

    public void setType(String type) {
        this.type = type;
    }

    public void setStartTime(Long startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(Long endTime) {
        this.endTime = endTime;
    }
}
