/*
 * Holds the result of a batch baseline deletion, extending RequestErrorDto. It has two counters
 * and a per-file results list that is null until set.
 */
package com.huawei.cloudsop.trustwebsite.model;

import java.util.List;

/**
 * 基准文件批量删除结果；数量缺省为0
 */
public class OperateBaselineResultDto extends RequestErrorDto {
    private Integer totalNum = 0;

    private Integer successNum = 0;

    /**
     * 各基准文件的操作结果
     */
    private List<Object> results;

    public Integer getTotalNum() {
        return totalNum;
    }

    /**
     * Takes a boxed Integer, so passing null replaces the default 0 with null.
     */
    public void setTotalNum(Integer totalNum) {
        this.totalNum = totalNum;
    }

    public Integer getSuccessNum() {
        return successNum;
    }

    public void setSuccessNum(Integer successNum) {
        this.successNum = successNum;
    }

    public List<Object> getResults() {
        return results;
    }

    public void setResults(List<Object> results) {
        this.results = results;
    }
}
