/*
 * Holds the counts of a batch operation on attestation objects on top of RequestErrorDto. Both
 * counts are primitive ints and default to 0.
 */
package com.huawei.cloudsop.trustwebsite.model;

/**
 * 远程证明对象批量操作结果
 */
public class OperateObjectResultDto extends RequestErrorDto {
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
