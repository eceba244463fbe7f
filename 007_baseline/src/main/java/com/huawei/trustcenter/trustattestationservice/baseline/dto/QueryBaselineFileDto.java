/*
 * Holds one page of baseline files and an int total. The total and the list are set independently,
 * so the total may be larger than the page.
 */
package com.huawei.trustcenter.trustattestationservice.baseline.dto;

import com.huawei.cloudsop.trustattestationservice.model.BaselineDto;
import com.huawei.trustcenter.trustattestationservice.utils.entity.RequestErrorDto;

import java.util.List;

/**
 * 基线文件分页查询结果
 *
 */
public class QueryBaselineFileDto extends RequestErrorDto {
    private int totalNum;

    private List<BaselineDto> data;

    public void setTotalNum(int totalNum) {
        this.totalNum = totalNum;
    }

    public List<BaselineDto> getData() {
        return data;
    }

    public void setData(List<BaselineDto> data) {
        this.data = data;
    }
}
