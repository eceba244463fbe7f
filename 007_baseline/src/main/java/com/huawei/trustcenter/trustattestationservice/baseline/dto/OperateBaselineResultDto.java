package com.huawei.trustcenter.trustattestationservice.baseline.dto;

import com.huawei.trustcenter.trustattestationservice.utils.entity.RequestErrorDto;

import java.util.List;

/**
 * 批量操作基线的结果
 *
 */
public class OperateBaselineResultDto extends RequestErrorDto {
    private int totalNum;

    private int successNum;

    private List<OperateBaselineResult> results;

    public int getTotalNum() {
        return totalNum;
    }

    public void setTotalNum(int totalNum) {
        this.totalNum = totalNum;
    }

    public int getSuccessNum() {
        return successNum;
    }

    public void setSuccessNum(int successNum) {
        this.successNum = successNum;
    }

    public List<OperateBaselineResult> getResults() {
        return results;
    }

    public void setResults(List<OperateBaselineResult> results) {
        this.results = results;
    }
}
