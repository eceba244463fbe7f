/*
 * Holds the paging and import-time filters of a baseline file search. Jackson binds JSON keys
 * straight to the fields and ignores unknown ones. The getters and setters let service code read
 * the criteria and fill in values that the request left null.
 */
package com.huawei.cloudsop.trustattestationservice.model;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import javax.validation.Valid;

/**
 * 基线文件查询条件
 */
@JsonIgnoreProperties(
    ignoreUnknown = true
)
@JsonAutoDetect(
    fieldVisibility = JsonAutoDetect.Visibility.ANY,
    getterVisibility = JsonAutoDetect.Visibility.NONE,
    setterVisibility = JsonAutoDetect.Visibility.NONE
)
public class BaselineSearchDto {

    /* 每页大小 */
    @Valid
    @JsonProperty("pageSize")
    private Integer pageSize = null;

    /* 当前页数 */
    @Valid
    @JsonProperty("pageIndex")
    private Integer pageIndex = null;

    /* 开始导入时间 */
    @Valid
    @JsonProperty("startTime")
    private Long startTime = null;

    /* 结束导入时间 */
    @Valid
    @JsonProperty("endTime")
    private Long endTime = null;

    /**
     * Returns null when the request omits pageSize. The boxed type lets callers tell a missing
     * value apart from zero.
     */
    @JsonProperty("pageSize")
    public Integer getPageSize() {
        return pageSize;
    }

    public void setPageSize(Integer pageSize) {
        this.pageSize = pageSize;
    }

    @JsonProperty("pageIndex")
    public Integer getPageIndex() {
        return pageIndex;
    }

    public void setPageIndex(Integer pageIndex) {
        this.pageIndex = pageIndex;
    }

    /**
     * startTime and endTime are Long bounds on the import time. Either may be null when its key is
     * absent, and nothing here checks that start comes before end.
     */
    @JsonProperty("startTime")
    public Long getStartTime() {
        return startTime;
    }

    public void setStartTime(Long startTime) {
        this.startTime = startTime;
    }

    @JsonProperty("endTime")
    public Long getEndTime() {
        return endTime;
    }

    public void setEndTime(Long endTime) {
        this.endTime = endTime;
    }
}
