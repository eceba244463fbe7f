/*
 * Snapshot object query body that combines filters (objectId, objectName, objectType) with paging
 * and sorting. Jackson sets the private fields directly and ignores unknown keys. Every field is
 * boxed and starts as null, so an omitted filter or page value reaches the caller as null rather
 * than 0 or an empty string.
 */
package com.huawei.cloudsop.trustwebsite.model;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import javax.validation.Valid;

/**
 * 快照对象查询参数
 */
@JsonIgnoreProperties(
    ignoreUnknown = true
)
@JsonAutoDetect(
    fieldVisibility = JsonAutoDetect.Visibility.ANY,
    getterVisibility = JsonAutoDetect.Visibility.NONE,
    setterVisibility = JsonAutoDetect.Visibility.NONE
)
public class SnapshotObjectDto {
    /**
     * 对象ID
     */
    @Valid
    @JsonProperty("objectId")
    private String objectId = null;

    /**
     * 对象名称
     */
    @Valid
    @JsonProperty("objectName")
    private String objectName = null;

    /**
     * 对象类型
     */
    @Valid
    @JsonProperty("objectType")
    private Long objectType = null;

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
     * 排序类型:0升序，1降序
     */
    @Valid
    @JsonProperty("sortType")
    private String sortType = null;

    /**
     * 排序方式
     */
    @Valid
    @JsonProperty("sortColumn")
    private String sortColumn = null;

    @JsonProperty("objectId")
    public String getObjectId() {
        return objectId;
    }

    @JsonProperty("objectName")
    public String getObjectName() {
        return objectName;
    }

    @JsonProperty("objectType")
    public Long getObjectType() {
        return objectType;
    }

    /**
     * pageSize and pageIndex are passed on exactly as sent, with no default, lower bound or upper
     * limit applied in this class. A request that omits them, or sends 0 or a negative number,
     * hands that value to whatever builds the query. Any page size default or index base must
     * therefore come from the consumer of this object.
     */
    @JsonProperty("pageSize")
    public Integer getPageSize() {
        return pageSize;
    }

    @JsonProperty("pageIndex")
    public Integer getPageIndex() {
        return pageIndex;
    }

    @JsonProperty("sortType")
    public String getSortType() {
        return sortType;
    }

    @JsonProperty("sortColumn")
    public String getSortColumn() {
        return sortColumn;
    }
}
