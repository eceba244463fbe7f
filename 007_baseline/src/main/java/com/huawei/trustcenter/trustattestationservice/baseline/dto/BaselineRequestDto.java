/*
 * Carries the product and version filters for a baseline query, with accessors generated by Lombok
 * @Data. The four hand-written setters take the place of the generated ones and store an empty
 * string as null, so a blank filter and a missing filter end up the same. The three list fields
 * keep their generated setters, so an empty list stays as it is.
 */
package com.huawei.trustcenter.trustattestationservice.baseline.dto;

import java.util.List;

import lombok.Data;

/**
 * 基线查询对象
 *
 */
@Data
public class BaselineRequestDto {
    private String productName;

    private String productType;

    private String productVersion;

    private String patchVersion;

    private List<String> moduleVersion;

    private List<String> runtimePatchVersion;

    private List<String> runtimeModuleVersion;


    /**
     * Example: setProductName("") leaves productName null, while " " is kept, because only the
     * exact empty string is turned into null.
     */
    public void setProductName(String productName) {
        this.productName = productName;
        if (productName != null && "".equals(productName)) {
            this.productName = null;
        }
    }

    public void setProductType(String productType) {
        this.productType = productType;
        if (productType != null && "".equals(productType)) {
            this.productType = null;
        }
    }

    public void setProductVersion(String productVersion) {
        this.productVersion = productVersion;
        if (productVersion != null && "".equals(productVersion)) {
            this.productVersion = null;
        }
    }

    public void setPatchVersion(String patchVersion) {
        this.patchVersion = patchVersion;
        if (patchVersion != null && "".equals(patchVersion)) {
            this.patchVersion = null;
        }
    }

}
