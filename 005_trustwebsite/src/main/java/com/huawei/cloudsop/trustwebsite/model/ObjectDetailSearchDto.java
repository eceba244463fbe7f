/*
 * Holds the query for object details of one frame, with optional sort column and sort type.
 * Jackson binds the fields directly and ignores unknown keys. All three stay null when they are
 * omitted.
 */
package com.huawei.cloudsop.trustwebsite.model;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import javax.validation.Valid;

/**
 * 远程证明对象详情查询参数
 */
@JsonIgnoreProperties(
    ignoreUnknown = true
)
@JsonAutoDetect(
    fieldVisibility = JsonAutoDetect.Visibility.ANY,
    getterVisibility = JsonAutoDetect.Visibility.NONE,
    setterVisibility = JsonAutoDetect.Visibility.NONE
)
public class ObjectDetailSearchDto {
    /**
     * 机框ID
     */
    @Valid
    @JsonProperty("objectInfoId")
    private Long objectInfoId = null;

    /**
     * 排序方式
     */
    @Valid
    @JsonProperty("sortColumn")
    private String sortColumn = null;

    /**
     * 排序类型:0升序，1降序
     */
    @Valid
    @JsonProperty("sortType")
    private String sortType = null;

    @JsonProperty("objectInfoId")
    public Long getObjectInfoId() {
        return objectInfoId;
    }

    /**
     * Returns the column name as sent; this class does not check it against any set of sortable
     * columns.
     */
    @JsonProperty("sortColumn")
    public String getSortColumn() {
        return sortColumn;
    }

    /**
     * Returns a string, not a number, and null when no sort type was given; nothing here restricts
     * the value to the two documented codes.
     */
    @JsonProperty("sortType")
    public String getSortType() {
        return sortType;
    }
}
