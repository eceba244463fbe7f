/*
 * Pairs an error code with an NmsEnum value. Both fields stay null until their setters are called.
 */
package com.huawei.cloudsop.trustcontrolservice.dto;

public class NmsTypeInfo{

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
