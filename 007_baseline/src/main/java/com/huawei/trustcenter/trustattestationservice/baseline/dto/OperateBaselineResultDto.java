/*
 * Holds a batch baseline operation's total count, success count and per-item results on top of
 * RequestErrorDto's fields. Only setters are declared.
 */
package com.huawei.trustcenter.trustattestationservice.baseline.dto;

import com.huawei.trustcenter.trustattestationservice.utils.entity.RequestErrorDto;

import java.util.List;

/**
 * 批量操作基线的结果
 *
 */
public class OperateBaselineResultDto extends RequestErrorDto {
    /**
     * totalNum and successNum are set separately, and nothing here keeps successNum at or below
     * totalNum.
     */
    private int totalNum;

    private int successNum;

    private List<OperateBaselineResult> results;

    public void setTotalNum(int totalNum) {
        this.totalNum = totalNum;
    }

    public void setSuccessNum(int successNum) {
        this.successNum = successNum;
    }

    public void setResults(List<OperateBaselineResult> results) {
        this.results = results;
    }
}
