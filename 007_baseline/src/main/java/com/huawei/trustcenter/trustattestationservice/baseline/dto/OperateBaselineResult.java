/*
 * Pairs a baseline id with the error data inherited from RequestErrorDto. The two-argument
 * constructor hands the error code to the parent constructor, while the other two call the
 * parent's no-argument constructor.
 */
package com.huawei.trustcenter.trustattestationservice.baseline.dto;

import com.huawei.trustcenter.trustattestationservice.utils.entity.RequestErrorDto;

/**
 * 服务端存储来源基线修改后的，返回给前端的结果数据结构
 *
 */
public class OperateBaselineResult extends RequestErrorDto {
    private String baselineId;

    public String getBaselineId() {
        return this.baselineId;
    }

    public void setBaselineId(String baselineId) {
        this.baselineId = baselineId;
    }

    public OperateBaselineResult() {
    }

    public OperateBaselineResult(String baselineId) {
        this.baselineId = baselineId;
    }

    public OperateBaselineResult(String baselineId, String errorCode) {
        super(errorCode);
        this.baselineId = baselineId;
    }
}
