/*
 * Carries the filter, paging and sorting conditions of an object search as a JSON-bound bean.
 * Jackson reads and writes the fields directly, because field visibility is ANY and getter and
 * setter visibility is NONE. Each getter's own @JsonProperty still makes it the output accessor
 * for the same key. Unknown JSON keys are dropped, and every field starts as null, so a key absent
 * from the request stays null.
 */
package com.huawei.cloudsop.trustattestationservice.model;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import javax.validation.Valid;

/**
 * 对象信息查询条件信息
 */
@JsonIgnoreProperties(
    ignoreUnknown = true
)
@JsonAutoDetect(
    fieldVisibility = JsonAutoDetect.Visibility.ANY,
    getterVisibility = JsonAutoDetect.Visibility.NONE,
    setterVisibility = JsonAutoDetect.Visibility.NONE
)
public class ObjectSearchDto {

    /* 对象名称 */
    @Valid
    @JsonProperty("objectName")
    private String objectName = null;

    /* 对象类型 */
    @Valid
    @JsonProperty("objectType")
    private Long objectType = null;

    /* 每页大小 */
    @Valid
    @JsonProperty("pageSize")
    private Integer pageSize = null;

    /* 当前页数 */
    @Valid
    @JsonProperty("pageIndex")
    private Integer pageIndex = null;

    /* 可信状态 */
    @Valid
    @JsonProperty("trustStatus")
    private String trustStatus = null;

    /* 开始OS最后更新时间 */
    @Valid
    @JsonProperty("startUpdateTime")
    private String startUpdateTime = null;

    /* 结束OS最后更新时间 */
    @Valid
    @JsonProperty("endUpdateTime")
    private String endUpdateTime = null;

    /* 开始OS最后度量时间 */
    @Valid
    @JsonProperty("startAttestTime")
    private Long startAttestTime = null;

    /* 结束OS最后度量时间 */
    @Valid
    @JsonProperty("endAttestTime")
    private Long endAttestTime = null;

    /* 是否启用度量 */
    @Valid
    @JsonProperty("attestationEnable")
    private Boolean attestationEnable = null;

    /* TPM状态 */
    @Valid
    @JsonProperty("tpmStatus")
    private Boolean tpmStatus = null;

    /* 错误码 */
    @Valid
    @JsonProperty("errorCode")
    private String errorCode = null;

    /* 对象的PCR组合 */
    @Valid
    @JsonProperty("pcrComName")
    private String pcrComName = null;

    /* 对象Id */
    @Valid
    @JsonProperty("objectId")
    private String objectId = null;

    /* 排序列 */
    @Valid
    @JsonProperty("sortColumn")
    private String sortColumn = null;

    /* 排序类型 */
    @Valid
    @JsonProperty("sortType")
    private String sortType = null;

    /**
     * The explicit annotation overrides the NONE getter visibility; field and getter share the key
     * objectName, so Jackson merges them into one property and serializes through this getter.
     */
    @JsonProperty("objectName")
    public String getObjectName() {
        return objectName;
    }

    /**
     * Jackson does not call this setter when reading JSON, since setters are not visible and it
     * carries no annotation; logic added here runs only on direct calls.
     */
    public void setObjectName(String objectName) {
        this.objectName = objectName;
    }

    /**
     * Returns null when the request omitted objectType; unboxing that into a long throws
     * NullPointerException.
     */
    @JsonProperty("objectType")
    public Long getObjectType() {
        return objectType;
    }

    public void setObjectType(Long objectType) {
        this.objectType = objectType;
    }

    /**
     * pageSize and pageIndex are boxed and stay null when omitted, so unboxing either into int for
     * offset arithmetic throws NullPointerException unless checked first; no range is enforced
     * here, so zero or negative values pass through unchanged.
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

    @JsonProperty("trustStatus")
    public String getTrustStatus() {
        return trustStatus;
    }

    public void setTrustStatus(String trustStatus) {
        this.trustStatus = trustStatus;
    }

    /**
     * The update-time bounds are kept as Strings while the attest-time bounds are Long, so the two
     * ranges need different parsing and comparison.
     */
    @JsonProperty("startUpdateTime")
    public String getStartUpdateTime() {
        return startUpdateTime;
    }

    public void setStartUpdateTime(String startUpdateTime) {
        this.startUpdateTime = startUpdateTime;
    }

    @JsonProperty("endUpdateTime")
    public String getEndUpdateTime() {
        return endUpdateTime;
    }

    public void setEndUpdateTime(String endUpdateTime) {
        this.endUpdateTime = endUpdateTime;
    }

    /**
     * Nothing here checks that startAttestTime is not after endAttestTime, so an inverted range is
     * stored as given.
     */
    @JsonProperty("startAttestTime")
    public Long getStartAttestTime() {
        return startAttestTime;
    }

    public void setStartAttestTime(Long startAttestTime) {
        this.startAttestTime = startAttestTime;
    }

    @JsonProperty("endAttestTime")
    public Long getEndAttestTime() {
        return endAttestTime;
    }

    public void setEndAttestTime(Long endAttestTime) {
        this.endAttestTime = endAttestTime;
    }

    /**
     * Boolean with three states: true, false, or null when omitted; unboxing the null case into
     * boolean throws NullPointerException.
     */
    @JsonProperty("attestationEnable")
    public Boolean getAttestationEnable() {
        return attestationEnable;
    }

    public void setAttestationEnable(Boolean attestationEnable) {
        this.attestationEnable = attestationEnable;
    }

    @JsonProperty("tpmStatus")
    public Boolean getTpmStatus() {
        return tpmStatus;
    }

    public void setTpmStatus(Boolean tpmStatus) {
        this.tpmStatus = tpmStatus;
    }

    @JsonProperty("errorCode")
    public String getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    @JsonProperty("pcrComName")
    public String getPcrComName() {
        return pcrComName;
    }

    public void setPcrComName(String pcrComName) {
        this.pcrComName = pcrComName;
    }

    @JsonProperty("objectId")
    public String getObjectId() {
        return objectId;
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    /**
     * sortColumn and sortType are free Strings taken from the request with no allowed-value check
     * at this level.
     */
    @JsonProperty("sortColumn")
    public String getSortColumn() {
        return sortColumn;
    }

    public void setSortColumn(String sortColumn) {
        this.sortColumn = sortColumn;
    }

    @JsonProperty("sortType")
    public String getSortType() {
        return sortType;
    }

    /**
     * Stores the value as given; an empty string is kept distinct from null.
     */
    public void setSortType(String sortType) {
        this.sortType = sortType;
    }
}
