/*
 * Holds the home-page status overview on top of RequestErrorDto: status counts plus per-error-code
 * statistics for unknown and untrusted results. All three lists are null until set.
 */
package com.huawei.cloudsop.trustwebsite.model;

import java.util.List;

/**
 * 首页服务状态概览
 */
public class OverviewDto extends RequestErrorDto {
    /**
     * 依次为未知、不可信、可信、无法证明的数量
     */
    private List<Integer> statusData;

    /**
     * Holds the error-code counts behind unknown results.
     */
    private List<ErrorCodeStatistics> unkownResult;

    /**
     * Holds the error-code counts behind untrusted results.
     */
    private List<ErrorCodeStatistics> untrustResult;

    public List<Integer> getStatusData() {
        return statusData;
    }

    public void setStatusData(List<Integer> statusData) {
        this.statusData = statusData;
    }

    public List<ErrorCodeStatistics> getUnkownResult() {
        return unkownResult;
    }

    public void setUnkownResult(List<ErrorCodeStatistics> unkownResult) {
        this.unkownResult = unkownResult;
    }

    public List<ErrorCodeStatistics> getUntrustResult() {
        return untrustResult;
    }

    public void setUntrustResult(List<ErrorCodeStatistics> untrustResult) {
        this.untrustResult = untrustResult;
    }
}
