/*
 * Carries a PCR index, a baseline value, a node info id and a reason text alongside the members
 * inherited from RequestErrorDto, all through plain accessors.
 */
package com.huawei.cloudsop.trustwebsite.dto;

import com.huawei.cloudsop.trustwebsite.model.RequestErrorDto;

public class UpdateShotResponse  extends RequestErrorDto {

    /**
     * An Integer rather than an int, so it stays null when unset, unlike the String pcrIndex in
     * PcrResultInfo and FileResultInfo.
     */
    private Integer pcrIndex;

    private String baselineValue;

    private String nodeInfoId;

    private String reason;

    public Integer getPcrIndex() {
        return pcrIndex;
    }

    public void setPcrIndex(Integer pcrIndex) {
        this.pcrIndex = pcrIndex;
    }

    public String getBaselineValue() {
        return baselineValue;
    }

    public void setBaselineValue(String baselineValue) {
        this.baselineValue = baselineValue;
    }

    public String getNodeInfoId() {
        return nodeInfoId;
    }

    public void setNodeInfoId(String nodeInfoId) {
        this.nodeInfoId = nodeInfoId;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }
}
