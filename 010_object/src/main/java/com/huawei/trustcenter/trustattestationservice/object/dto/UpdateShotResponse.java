/*
 * Response for a baseline update, built either from a PcrBaseline plus the id of the node it
 * belongs to, or from an error code alone that is handed to RequestErrorDto.
 */
package com.huawei.trustcenter.trustattestationservice.object.dto;

import com.huawei.trustcenter.trustattestationservice.object.model.PcrBaseline;
import com.huawei.trustcenter.trustattestationservice.utils.entity.RequestErrorDto;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class UpdateShotResponse extends RequestErrorDto {
    private Integer pcrIndex;
    private String baselineValue;
    private String nodeInfoId;
    private String reason;

    public UpdateShotResponse(PcrBaseline pb, String nodeInfoId) {
        this.pcrIndex = pb.getPcrIndex();
        this.baselineValue = pb.getBaselineValue();
        this.nodeInfoId = nodeInfoId;
        this.reason = pb.getReason();
    }

    /**
     * Leaves pcrIndex, baselineValue, nodeInfoId and reason null, so this path carries only what
     * the superclass holds.
     */
    public UpdateShotResponse(String errorCode) {
        super(errorCode);
    }
}
