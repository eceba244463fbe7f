/*
 * Holds one baseline record: product identity strings, BIOS version and vendor, import time, board
 * and type labels, a lifecycle status and the set of BaselineHash entries imported for it. The
 * setters for product type, patch version, BIOS version and BIOS vendor store an empty string when
 * given null, while the other setters store the value as given. BaselineService reads these
 * records from its DAO and copies them into response DTOs by matching property names.
 */
package com.huawei.trustcenter.trustattestationservice.baseline.model;

import java.util.HashSet;
import java.util.Set;

/**
 * baseline表
 *
 */
public class BaselineFile {
    /**
     * String key that BaselineService passes in product-info sets to DAO lookups such as
     * findByIdIn, and compares the returned count with the request size.
     */
    private String id;

    /**
     * 产品名
     */
    private String productName;

    /**
     * 产品类型
     */
    private String productType;

    /**
     * 产品版本
     */
    private String productVersion;

    /**
     * 补丁版本
     */
    private String patchVersion;

    /**
     * bios版本
     */
    private String biosVersion;

    /**
     * bios 厂商
     */
    private String biosVendor;

    /**
     * 导入时间
     */
    private Long importTime;

    /**
     * 板卡类型
     */
    private String types;

    private String boardType;

    /**
     * One of SUCCESS, LOAD_ING or DELETE_ING; rows left in DELETE_ING are removed by
     * BaselineService.deleteFailedBaselines.
     */
    private BaselineStatus baselineStatus;

    /**
     * Starts as an empty set, so the getter returns null only if null is later passed to the
     * setter.
     */
    private Set<BaselineHash> baselineHashSet = new HashSet<>();

    public Set<BaselineHash> getBaselineHashSet() {
        return baselineHashSet;
    }

    public void setBaselineHashSet(Set<BaselineHash> baselineHashSet) {
        this.baselineHashSet = baselineHashSet;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductName() {
        return productName;
    }

    /**
     * Null becomes an empty string, so the getter returns "" rather than null for this field; the
     * same rule applies to patch version, BIOS version and BIOS vendor.
     */
    public void setProductType(String productType) {
        if (productType == null) {
            this.productType = "";
        } else {
            this.productType = productType;
        }
    }

    public String getProductType() {
        return productType;
    }

    public String getPatchVersion() {
        return patchVersion;
    }

    public void setPatchVersion(String patchVersion) {
        if (patchVersion == null) {
            this.patchVersion = "";
        } else {
            this.patchVersion = patchVersion;
        }
    }

    public String getProductVersion() {
        return productVersion;
    }

    /**
     * Unlike the neighbouring string setters, this one keeps null as given.
     */
    public void setProductVersion(String productVersion) {
        this.productVersion = productVersion;
    }

    public Long getImportTime() {
        return importTime;
    }

    public void setImportTime(Long importTime) {
        this.importTime = importTime;
    }

    public BaselineStatus getBaselineStatus() {
        return baselineStatus;
    }

    public void setBaselineStatus(BaselineStatus baselineStatus) {
        this.baselineStatus = baselineStatus;
    }

    public String getBoardType() {
        return boardType;
    }

    public void setBoardType(String boardType) {
        this.boardType = boardType;
    }

    public String getTypes() {
        return types;
    }

    public void setTypes(String types) {
        this.types = types;
    }

    public String getBiosVersion() {
        return biosVersion;
    }

    public void setBiosVersion(String biosVersion) {
        if (biosVersion == null) {
            this.biosVersion = "";
        } else {
            this.biosVersion = biosVersion;
        }
    }

    public String getBiosVendor() {
        return biosVendor;
    }

    public void setBiosVendor(String biosVendor) {
        if (biosVendor == null) {
            this.biosVendor = "";
        } else {
            this.biosVendor = biosVendor;
        }
    }
}
