package com.huawei.trustcenter.trustattestationservice.object.dto;

import com.huawei.trustcenter.trustattestationservice.utils.entity.RequestErrorDto;

import java.util.List;

/**
 * 对象查询结果
 */
public class ObjectQueryDto extends RequestErrorDto {

    private List<ObjectInfoDto<Object>> data;

    private int totalNum;

    private int successNum;

    public void setData(List<ObjectInfoDto<Object>> data) {
        this.data = data;
    }

    public void setTotalNum(int totalNum) {
        this.totalNum = totalNum;
    }

    public void setSuccessNum(int successNum) {
        this.successNum = successNum;
    }
}
