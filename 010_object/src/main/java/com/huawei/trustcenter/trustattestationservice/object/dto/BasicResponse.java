/*
 * Generic query result that adds a payload of type T, a total count and a success count to the
 * error code and message inherited from RequestErrorDto; only setters are declared here.
 */
package com.huawei.trustcenter.trustattestationservice.object.dto;

import com.huawei.trustcenter.trustattestationservice.utils.entity.RequestErrorDto;

/**
 * 通用查询结果：数据、总数、成功数及错误信息
 */
public class BasicResponse<T> extends RequestErrorDto {

    private T data;

    private int totalNum;

    private int successNum;

    public void setData(T data) {
        this.data = data;
    }

    public void setTotalNum(int totalNum) {
        this.totalNum = totalNum;
    }

    public void setSuccessNum(int successNum) {
        this.successNum = successNum;
    }
}
