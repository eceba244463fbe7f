/*
 * Copies one PCR baseline record into a view whose update time is already a formatted string.
 * Lombok @Data supplies accessors, equals, hashCode and toString; because this class declares a
 * constructor, no no-argument constructor is generated.
 */
package com.huawei.trustcenter.trustattestationservice.object.dto;

import com.huawei.trustcenter.trustattestationservice.object.model.PcrBaseline;
import com.huawei.trustcenter.trustattestationservice.utils.DateFormat;

import lombok.Data;

/**
 * PCR基准值快照DTO
 */
@Data
public class SnapshotDto {
    private long   id;

    /**
     * PCR索引
     */
    private int    pcrIndex;

    /**
     * PCR基线值
     */
    private String baselineValue;

    /**
     * PCR当前值
     */
    private String pcrCurrentValue;

    /**
     * 更新时间
     */
    private String updateTime;

    public SnapshotDto(PcrBaseline pcrBaseline) {
        this.id = pcrBaseline.getId();
        this.pcrIndex = pcrBaseline.getPcrIndex();
        this.baselineValue = pcrBaseline.getBaselineValue();
        // The source getter is getPcrValue; only the field name differs here.
        this.pcrCurrentValue = pcrBaseline.getPcrValue();
        this.updateTime = DateFormat.format(pcrBaseline.getUpdateTime());
    }

}
