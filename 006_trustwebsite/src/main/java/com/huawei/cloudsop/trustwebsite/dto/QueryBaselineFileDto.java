/*
 * Paged baseline file response: an int totalNum plus data as List<Object>, so each file entry
 * stays a generic map and is passed through as received.
 */
package com.huawei.cloudsop.trustwebsite.dto;

import com.huawei.cloudsop.trustwebsite.model.RequestErrorDto;

import java.util.List;

/**
 * 基准文件分页结果；基准文件信息原样转给前台
 */
public class QueryBaselineFileDto extends RequestErrorDto {
    private int totalNum;

    private List<Object> data;

    public int getTotalNum() {
        return totalNum;
    }

    public void setTotalNum(int totalNum) {
        this.totalNum = totalNum;
    }

    public List<Object> getData() {
        return data;
    }

    public void setData(List<Object> data) {
        this.data = data;
    }
}
