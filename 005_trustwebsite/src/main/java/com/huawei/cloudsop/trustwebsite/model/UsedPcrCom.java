/*
 * Response flag telling whether a combination is in use; it reads false when the field is missing.
 */
package com.huawei.cloudsop.trustwebsite.model;

/**
 * 可信基准组合是否被使用
 */
public class UsedPcrCom extends RequestErrorDto {
    private boolean pcrComUsed;

    public boolean getPcrComUsed() {
        return pcrComUsed;
    }

    public void setPcrComUsed(boolean pcrComUsed) {
        this.pcrComUsed = pcrComUsed;
    }
}
