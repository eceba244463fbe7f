/*
 * Pairs an NmsEnum value with an error code and a date zone offset, all through plain accessors.
 */
package com.huawei.cloudsop.trustwebsite.dto;

public class NmsTypeDto {
    private String errorCode;
    private NmsEnum nmsType;
    /**
     * A primitive that defaults to 0, so an unset offset reads the same as a zero offset.
     */
    private int dateZoneOffset;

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

    public int getDateZoneOffset() {
        return dateZoneOffset;
    }

    public void setDateZoneOffset(int dateZoneOffset) {
        this.dateZoneOffset = dateZoneOffset;
    }
}
