/*
 * Keeps, per object and PCR index, a reference baseline next to the latest measured value, with a
 * reason and an update time; Lombok's @Data supplies the accessors, equals, hashCode and toString.
 */
package com.huawei.trustcenter.trustattestationservice.object.model;

import com.huawei.trustcenter.trustattestationservice.mq.dto.PcrValue;

import lombok.Data;

/**
 * PCR Baseline Entity Class
 */
@Data
public class PcrBaseline {

    /**
     * id
     */
    private Long id;

    /**
     * PCR value index
     */
    private Integer pcrIndex;

    /**
     * baseline value
     */
    private String baselineValue;

    /**
     * PCR value
     */
    private String pcrValue;

    /**
     * Object ID
     */
    private String nodeInfoId;

    /**
     * Update time
     */
    private Long updateTime;

    /**
     * reason
     */
    private String reason;

    public PcrBaseline() {
    }

    /**
     * Starts the baseline equal to the given measurement and stamps the current wall-clock time in
     * milliseconds.
     */
    public PcrBaseline(PcrValue pcrValue, String id) {
        this.baselineValue = pcrValue.getPcrValue();
        this.pcrValue = pcrValue.getPcrValue();
        this.pcrIndex = pcrValue.getPcrIndex();
        this.nodeInfoId = id;
        this.updateTime = System.currentTimeMillis();
    }

    /**
     * Promotes the current pcrValue to baseline; updateTime is left unchanged.
     */
    public void updateSnapshot(String reason) {
        this.baselineValue = this.pcrValue;
        this.reason = reason;
    }


}
