/*
 * Unlike the pass-through lists, data is typed as PcrComDto, so each combination is bound to that
 * class's fields; totalNum reads 0 when absent.
 */
package com.huawei.cloudsop.trustwebsite.model;

import java.util.List;

/**
 * 可信基准组合列表
 */
public class QueryPcrComDto extends RequestErrorDto {
    private int totalNum;

    private List<PcrComDto> data;

    public int getTotalNum() {
        return totalNum;
    }

    public void setTotalNum(int totalNum) {
        this.totalNum = totalNum;
    }

    public List<PcrComDto> getData() {
        return data;
    }

    public void setData(List<PcrComDto> data) {
        this.data = data;
    }
}
