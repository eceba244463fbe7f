package com.huawei.cloudsop.trustwebsite.model;

/**
 * 实时审计结果；errorMessage中为未能审计的对象(ErrorListDto的JSON)
 */
public class AttestReportDto extends RequestErrorDto {
    private int totalNum;

    private int successNum;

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
