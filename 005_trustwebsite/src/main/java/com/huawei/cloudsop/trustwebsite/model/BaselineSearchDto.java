/*
 * Holds the query parameters for paging through imported baseline files within an import-time
 * window. Jackson binds the fields directly and ignores unknown keys. Each value is null when its
 * key is absent.
 */
package com.huawei.cloudsop.trustwebsite.model;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import javax.validation.Valid;

/**
 * 基准文件查询参数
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
    /**
     * 每页记录数
     */
    @Valid
    @JsonProperty("pageSize")
    private Integer pageSize = null;

    /**
     * 查询页码
     */
    @Valid
    @JsonProperty("pageIndex")
    private Integer pageIndex = null;

    /**
     * 导入开始时间
     */
    @Valid
    @JsonProperty("startTime")
    private Long startTime = null;

    /**
     * 导入结束时间
     */
    @Valid
    @JsonProperty("endTime")
    private Long endTime = null;

    @JsonProperty("pageSize")
    public Integer getPageSize() {
        return pageSize;
    }

    @JsonProperty("pageIndex")
    public Integer getPageIndex() {
        return pageIndex;
    }

    /**
     * Boxed Long, so an open window bound arrives as null; nothing here checks that startTime is
     * not after endTime.
     */
    @JsonProperty("startTime")
    public Long getStartTime() {
        return startTime;
    }

    @JsonProperty("endTime")
    public Long getEndTime() {
        return endTime;
    }
}
