package com.huawei.trustcenter.trustattestationservice.mq.dto.baseline;

import com.google.gson.annotations.SerializedName;

import lombok.Getter;
import lombok.Setter;

import java.util.List;

/**
 * 网元请求的基线产品列表
 */
@Getter
@Setter
public class AttestBaselineRequest {
    /**
     * 产品列表
     */
    @SerializedName("products")
    private List<Product> products;
}
