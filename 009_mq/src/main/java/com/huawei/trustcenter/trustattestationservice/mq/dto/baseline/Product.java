/*
 * Holds a product version and patch version pair under the JSON keys product-version and
 * patch-version. Lombok adds getters and setters, and the one constructor takes both values.
 */
package com.huawei.trustcenter.trustattestationservice.mq.dto.baseline;

import com.google.gson.annotations.SerializedName;

import lombok.Getter;
import lombok.Setter;

/**
 * 请求基线的产品版本和补丁版本
 */
@Getter
@Setter
public class Product {
    /**
     * 产品版本
     */
    @SerializedName("product-version")
    private String productVersion;

    /**
     * 补丁版本
     */
    @SerializedName("patch-version")
    private String patchVersion;

    /**
     * Declaring this constructor removes Java's implicit no-argument constructor for this class.
     */
    public Product(String productVersion, String patchVersion) {
        this.productVersion = productVersion;
        this.patchVersion = patchVersion;
    }
}
