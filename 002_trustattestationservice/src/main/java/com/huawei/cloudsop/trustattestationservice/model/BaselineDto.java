/*
 * Describes one imported baseline file as a JSON object with ten string fields, each null until
 * set. Jackson reads and writes the private fields directly under their @JsonProperty names,
 * because field visibility is ANY while getter and setter detection is off. Unknown JSON keys are
 * dropped when reading. The class has setters but no getters, so Java code fills it and Jackson
 * turns it into JSON. Nothing here checks or converts the values.
 */
package com.huawei.cloudsop.trustattestationservice.model;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import javax.validation.Valid;

/**
 * 基线文件
 */
@JsonIgnoreProperties(
    ignoreUnknown = true
)
@JsonAutoDetect(
    fieldVisibility = JsonAutoDetect.Visibility.ANY,
    getterVisibility = JsonAutoDetect.Visibility.NONE,
    setterVisibility = JsonAutoDetect.Visibility.NONE
)
public class BaselineDto {

    /* 基线文件id */
    @Valid
    @JsonProperty("id")
    private String id = null;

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

    /* 基线类型 */
    @Valid
    @JsonProperty("types")
    private String types = null;

    /* 单板类型 */
    @Valid
    @JsonProperty("boardType")
    private String boardType = null;

    /* 导入时间 */
    @Valid
    @JsonProperty("importTime")
    private String importTime = null;

    /**
     * Only Java callers use these setters. Jackson binds the fields directly, so logic added to a
     * setter would not run when JSON fills the object.
     */
    public void setId(String id) {
        this.id = id;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setProductType(String productType) {
        this.productType = productType;
    }

    public void setProductVersion(String productVersion) {
        this.productVersion = productVersion;
    }

    public void setPatchVersion(String patchVersion) {
        this.patchVersion = patchVersion;
    }

    public void setBiosVersion(String biosVersion) {
        this.biosVersion = biosVersion;
    }

    public void setBiosVendor(String biosVendor) {
        this.biosVendor = biosVendor;
    }

    /**
     * types holds the baseline type as one string under the JSON key types, not as a list.
     */
    public void setTypes(String types) {
        this.types = types;
    }

    public void setBoardType(String boardType) {
        this.boardType = boardType;
    }

    /**
     * The import time is kept as text, and this class applies no date format to it.
     */
    public void setImportTime(String importTime) {
        this.importTime = importTime;
    }
}
