package com.huawei.cloudsop.trustwebsite.dto;

import com.huawei.cloudsop.trustwebsite.model.RequestErrorDto;

import java.util.List;

/**
 * 远程证明对象查询结果；对象信息原样转给前台
 */
public class QueryObjectDto extends RequestErrorDto {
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
