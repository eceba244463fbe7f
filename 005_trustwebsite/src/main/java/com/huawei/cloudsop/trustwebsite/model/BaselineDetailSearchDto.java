/*
 * Holds the query parameters for paging through baseline file details, filtered by display type
 * and mode and by product or BIOS attributes. Jackson binds the private fields directly because
 * getter and setter detection is off, and unknown request keys are ignored rather than rejected.
 * Every field starts as null and stays null when its key is missing, so callers must read null as
 * "not given". This class sets no page defaults and does no range checks.
 */
package com.huawei.cloudsop.trustwebsite.model;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import javax.validation.Valid;

/**
 * 基准文件详情查询参数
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
     * 展示类型(bios或产品)
     */
    @Valid
    @JsonProperty("displayType")
    private String displayType = null;

    /**
     * 展示方式
     */
    @Valid
    @JsonProperty("displayMode")
    private String displayMode = null;

    /**
     * 产品名称
     */
    @Valid
    @JsonProperty("productName")
    private String productName = null;

    /**
     * 产品类型
     */
    @Valid
    @JsonProperty("productType")
    private String productType = null;

    /**
     * 产品版本
     */
    @Valid
    @JsonProperty("productVersion")
    private String productVersion = null;

    /**
     * 补丁版本
     */
    @Valid
    @JsonProperty("patchVersion")
    private String patchVersion = null;

    /**
     * BIOS版本
     */
    @Valid
    @JsonProperty("biosVersion")
    private String biosVersion = null;

    /**
     * BIOS厂商
     */
    @Valid
    @JsonProperty("biosVendor")
    private String biosVendor = null;

    /**
     * Returns the boxed value, so a missing page size comes back as null rather than 0; unboxing
     * it without a check throws NullPointerException.
     */
    @JsonProperty("pageSize")
    public Integer getPageSize() {
        return pageSize;
    }

    /**
     * Like pageSize, the page index is null when it is absent, and nothing here checks that it is
     * positive.
     */
    @JsonProperty("pageIndex")
    public Integer getPageIndex() {
        return pageIndex;
    }

    /**
     * Each getter repeats its field's JSON key, so the field and the getter form one property when
     * serialized.
     */
    @JsonProperty("displayType")
    public String getDisplayType() {
        return displayType;
    }

    @JsonProperty("displayMode")
    public String getDisplayMode() {
        return displayMode;
    }

    /**
     * The product fields and the BIOS fields below are independent filters; nothing in this class
     * makes them exclusive or requires either group.
     */
    @JsonProperty("productName")
    public String getProductName() {
        return productName;
    }

    @JsonProperty("productType")
    public String getProductType() {
        return productType;
    }

    @JsonProperty("productVersion")
    public String getProductVersion() {
        return productVersion;
    }

    @JsonProperty("patchVersion")
    public String getPatchVersion() {
        return patchVersion;
    }

    @JsonProperty("biosVersion")
    public String getBiosVersion() {
        return biosVersion;
    }

    @JsonProperty("biosVendor")
    public String getBiosVendor() {
        return biosVendor;
    }
}
