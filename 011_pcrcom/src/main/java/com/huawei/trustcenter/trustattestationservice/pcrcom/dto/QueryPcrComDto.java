/*
 * Result of a PCR combination query: a list of PcrComDto items and a total count, added to the
 * inherited error code and message; only setters are declared.
 */
package com.huawei.trustcenter.trustattestationservice.pcrcom.dto;

import com.huawei.cloudsop.trustattestationservice.model.PcrComDto;
import com.huawei.trustcenter.trustattestationservice.utils.entity.RequestErrorDto;

import java.util.List;

/**
 * PCR组合查询结果
 */
public class QueryPcrComDto extends RequestErrorDto {
    private int totalNum;

    private List<PcrComDto> data;

    public void setTotalNum(int totalNum) {
        this.totalNum = totalNum;
    }

    public void setData(List<PcrComDto> data) {
        this.data = data;
    }
}
