/*
 * totalNum is a long, unlike the int counts of the other list responses, and data as List<Object>
 * keeps each element as generic JSON passed on unchanged.
 */
package com.huawei.cloudsop.trustwebsite.model;

import java.util.List;

/**
 * 基准文件详情分页结果；明细原样转给前台
 */
public class QueryBaselineDetailDto extends RequestErrorDto {
    private long totalNum;

    private List<Object> data;

    public long getTotalNum() {
        return totalNum;
    }

    public void setTotalNum(long totalNum) {
        this.totalNum = totalNum;
    }

    public List<Object> getData() {
        return data;
    }

    public void setData(List<Object> data) {
        this.data = data;
    }
}
