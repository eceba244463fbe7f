/*
 * Statistics result that groups ErrorCodeStatistics lists by trust outcome (trusted, unknown and
 * untrusted) plus a plain count for the unable case, on top of what RequestErrorDto holds. Each
 * field has a plain getter and setter.
 */
package com.huawei.trustcenter.trustattestationservice.object.dto;

import com.huawei.trustcenter.trustattestationservice.utils.entity.RequestErrorDto;

import java.util.List;

/**
 * 统计结果对外返回
 */
public class StatisticsDto extends RequestErrorDto {

    /**
     * The three list fields start null until their setters run, so callers cannot assume empty
     * lists.
     */
    private List<ErrorCodeStatistics> trustResult;

    private List<ErrorCodeStatistics> unkownResult;

    private List<ErrorCodeStatistics> untrustResult;

    /**
     * A primitive int, unlike the three lists, so it reads 0 rather than null when never set.
     */
    private int unableResult;

    public List<ErrorCodeStatistics> getTrustResult() {
        return trustResult;
    }

    public void setTrustResult(List<ErrorCodeStatistics> trustResult) {
        this.trustResult = trustResult;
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

    public int getUnableResult() {
        return unableResult;
    }

    public void setUnableResult(int unableResult) {
        this.unableResult = unableResult;
    }
}
