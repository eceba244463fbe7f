/*
 * Board list response: because data is List<Object>, each board is kept as a generic map and
 * passed through as written, and both int counts read 0 when missing. QueryObjectDto and
 * QueryReportDto reuse it unchanged.
 */
package com.huawei.cloudsop.trustwebsite.model;

import java.util.List;

/**
 * 单板列表；单板信息原样转给前台(其中的时间为trustattestationservice写出的文本)
 */
public class QueryBoardDto extends RequestErrorDto {
    private int totalNum;

    private int successNum;

    private List<Object> data;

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

    public List<Object> getData() {
        return data;
    }

    public void setData(List<Object> data) {
        this.data = data;
    }
}
