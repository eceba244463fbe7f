/*
 * Sorts results into three lists of ErrorCodeStatistics, named for trusted, unknown and untrusted
 * outcomes, plus a single int for the unable case, on top of the members inherited from
 * RequestErrorDto.
 */
package com.huawei.cloudsop.trustwebsite.dto;

import com.huawei.cloudsop.trustwebsite.model.ErrorCodeStatistics;
import com.huawei.cloudsop.trustwebsite.model.RequestErrorDto;

import java.util.List;

public class StatisticsDto extends RequestErrorDto {
    private List<ErrorCodeStatistics> trustResult;
    /**
     * The spelling carries into both accessors, so the bean property name derived from the getter
     * is unkownResult.
     */
    private List<ErrorCodeStatistics> unkownResult;
    private List<ErrorCodeStatistics> untrustResult;
    /**
     * Unlike the three lists, this is a primitive int, so it defaults to 0 rather than null and
     * has no per-error-code breakdown.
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
