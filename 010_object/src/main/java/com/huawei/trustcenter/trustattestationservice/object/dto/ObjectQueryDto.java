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

    public List<ObjectInfoDto<Object>> getData() {
        return data;
    }

    public void setData(List<ObjectInfoDto<Object>> data) {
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
