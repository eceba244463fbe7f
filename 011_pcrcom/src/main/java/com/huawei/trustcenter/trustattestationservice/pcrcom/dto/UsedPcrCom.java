/*
 * Carries a single pcrComUsed flag, false until set, alongside the inherited RequestErrorDto
 * fields.
 */
package com.huawei.trustcenter.trustattestationservice.pcrcom.dto;

import com.huawei.trustcenter.trustattestationservice.utils.entity.RequestErrorDto;

public class UsedPcrCom extends RequestErrorDto {
    private boolean pcrComUsed;

    public boolean getPcrComUsed() {
        return pcrComUsed;
    }

    public void setPcrComUsed(boolean pcrComUsed) {
        this.pcrComUsed = pcrComUsed;
    }
}
