package com.huawei.trustcenter.trustattestationservice.object.dto;

import com.huawei.trustcenter.trustattestationservice.utils.entity.RequestErrorDto;

/**
 * 通用查询结果：数据、总数、成功数及错误信息
 */
public class BasicResponse<T> extends RequestErrorDto {

    private T data;

    private int totalNum;

    private int successNum;

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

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
}
