/*
 * Holds the conditions for querying an object's details: the object primary key, a sort column and
 * a sort type. Jackson binds each field from its own key, ignores other keys and leaves missing
 * values null. The class exposes only getters.
 */
package com.huawei.cloudsop.trustattestationservice.model;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import javax.validation.Valid;

/**
 * 对象详情查询条件
 */
@JsonIgnoreProperties(
    ignoreUnknown = true
)
@JsonAutoDetect(
    fieldVisibility = JsonAutoDetect.Visibility.ANY,
    getterVisibility = JsonAutoDetect.Visibility.NONE,
    setterVisibility = JsonAutoDetect.Visibility.NONE
)
public class ReportQueryDto {

    /* 对象主键 */
    @Valid
    @JsonProperty("objectInfoId")
    private Long objectInfoId = null;

    /* 排序列 */
    @Valid
    @JsonProperty("sortColumn")
    private String sortColumn = null;

    /* 排序类型 */
    @Valid
    @JsonProperty("sortType")
    private String sortType = null;

    @JsonProperty("objectInfoId")
    public Long getObjectInfoId() {
        return objectInfoId;
    }

    /**
     * sortColumn and sortType are returned as received strings, and each is null when absent. This
     * class does not map them to real columns or directions.
     */
    @JsonProperty("sortColumn")
    public String getSortColumn() {
        return sortColumn;
    }

    @JsonProperty("sortType")
    public String getSortType() {
        return sortType;
    }
}
