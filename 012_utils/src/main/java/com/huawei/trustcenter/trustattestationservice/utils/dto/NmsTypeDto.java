/*
 * Plain mutable bean pairing an error code string with an NmsEnum value; both fields stay null
 * until set, and no checks are made.
 */
package com.huawei.trustcenter.trustattestationservice.utils.dto;

import com.huawei.trustcenter.trustattestationservice.utils.constant.NmsEnum;

public class NmsTypeDto {

    private String errorCode;
    
    private NmsEnum nmsType;

    public String getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public NmsEnum getNmsType() {
        return nmsType;
    }

    public void setNmsType(NmsEnum nmsType) {
        this.nmsType = nmsType;
    }
    
}
