/*
 * Query conditions for paging through baseline details: page size and index, display type and
 * mode, and product and BIOS identity fields. Every field has a getter. displayType and
 * displayMode have no setter, so only JSON input fills them, which Jackson binds to the fields
 * directly because field visibility is ANY. All ten values are boxed and stay null when their keys
 * are absent, so any caller unboxing them must check for null first.
 */
package com.huawei.cloudsop.trustattestationservice.model;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import javax.validation.Valid;

/**
 * 基线明细查询条件
 */
@JsonIgnoreProperties(
    ignoreUnknown = true
)
@JsonAutoDetect(
    fieldVisibility = JsonAutoDetect.Visibility.ANY,
    getterVisibility = JsonAutoDetect.Visibility.NONE,
    setterVisibility = JsonAutoDetect.Visibility.NONE
)
public class BaselineDetailSearchDto {

    /* 每页大小 */
    @Valid
    @JsonProperty("pageSize")
    private Integer pageSize = null;

    /* 当前页数 */
    @Valid
    @JsonProperty("pageIndex")
    private Integer pageIndex = null;

    /* 展示类型(bios:BIOS基线) */
    @Valid
    @JsonProperty("displayType")
    private String displayType = null;

    /* 展示方式 */
    @Valid
    @JsonProperty("displayMode")
    private String displayMode = null;

    /* 产品名称 */
    @Valid
    @JsonProperty("productName")
    private String productName = null;

    /* 产品类型 */
    @Valid
    @JsonProperty("productType")
    private String productType = null;

    /* 产品版本 */
    @Valid
    @JsonProperty("productVersion")
    private String productVersion = null;

    /* 补丁版本 */
    @Valid
    @JsonProperty("patchVersion")
    private String patchVersion = null;

    /* BIOS版本 */
    @Valid
    @JsonProperty("biosVersion")
    private String biosVersion = null;

    /* BIOS厂商 */
    @Valid
    @JsonProperty("biosVendor")
    private String biosVendor = null;

    /**
     * Null when the request leaves pageSize out, so unboxing it straight into an int would throw
     * NullPointerException.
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
     * No setter or constructor assigns this field, so only Jackson's field binding sets it.
     */
    @JsonProperty("displayType")
    public String getDisplayType() {
        return displayType;
    }

    /**
     * Like displayType, set only through JSON field binding.
     */
    @JsonProperty("displayMode")
    public String getDisplayMode() {
        return displayMode;
    }

    @JsonProperty("productName")
    public String getProductName() {
        return productName;
    }

    /**
     * The product and BIOS fields have setters as well as getters, so code can fill in or rewrite
     * these conditions after the request is read.
     */
    public void setProductName(String productName) {
        this.productName = productName;
    }

    @JsonProperty("productType")
    public String getProductType() {
        return productType;
    }

    public void setProductType(String productType) {
        this.productType = productType;
    }

    @JsonProperty("productVersion")
    public String getProductVersion() {
        return productVersion;
    }

    public void setProductVersion(String productVersion) {
        this.productVersion = productVersion;
    }

    @JsonProperty("patchVersion")
    public String getPatchVersion() {
        return patchVersion;
    }

    public void setPatchVersion(String patchVersion) {
        this.patchVersion = patchVersion;
    }

    @JsonProperty("biosVersion")
    public String getBiosVersion() {
        return biosVersion;
    }

    public void setBiosVersion(String biosVersion) {
        this.biosVersion = biosVersion;
    }

    @JsonProperty("biosVendor")
    public String getBiosVendor() {
        return biosVendor;
    }

    public void setBiosVendor(String biosVendor) {
        this.biosVendor = biosVendor;
    }
}
