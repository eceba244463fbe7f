/*
 * Holds a single version string; Lombok @Data generates accessors, equals, hashCode and toString.
 */
package com.huawei.trustcenter.trustattestationservice.mq.dto.data;

import lombok.Data;

/**
 * 待同步的基线版本
 */
@Data
public class BaselineVersion {
    private String version;
}
