/*
 * Gson maps the JSON key baseline-request onto its one list field; Lombok @Data generates
 * accessors, equals and hashCode.
 */
package com.huawei.trustcenter.trustattestationservice.mq.dto.baseline;

import com.google.gson.annotations.SerializedName;

import lombok.Data;

import java.util.List;

@Data
public class BaselineReq {
    /**
     * 网元和baseline关系
     */
    @SerializedName("baseline-request")
    private List<AttestBaselineRequest> baselineRequest;
}
