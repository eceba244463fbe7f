/*
 * Holds one page of baseline details plus a long total. Because the total is set apart from the
 * list, it can exceed data.size().
 */
package com.huawei.trustcenter.trustattestationservice.baseline.dto;

import com.huawei.cloudsop.trustattestationservice.model.BaselineDetailDto;
import com.huawei.trustcenter.trustattestationservice.utils.entity.RequestErrorDto;

import java.util.List;

/**
 * 基线明细分页查询结果
 *
 */
public class QueryBaselineDetailDto extends RequestErrorDto {
    /**
     * This total is a long, while QueryBaselineFileDto keeps its total as an int.
     */
    private long totalNum;

    private List<BaselineDetailDto> data;

    public void setTotalNum(long totalNum) {
        this.totalNum = totalNum;
    }

    public List<BaselineDetailDto> getData() {
        return data;
    }

    public void setData(List<BaselineDetailDto> data) {
        this.data = data;
    }
}
