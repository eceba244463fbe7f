/*
 * Pairs an neId with an outputDir; the Lombok constructor takes them in that field order.
 */
package com.huawei.trustcenter.trustattestationservice.mq.dto.baseline;

import lombok.AllArgsConstructor;
import lombok.Data;

@AllArgsConstructor
@Data
public class BaselineRes {
    private String neId;
    private String outputDir;
}
