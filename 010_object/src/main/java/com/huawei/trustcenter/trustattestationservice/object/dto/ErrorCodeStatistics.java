/*
 * Pairs an error code with a long count in a mutable holder; the no-argument constructor leaves
 * the code null and the count zero, and the other sets both from its arguments.
 */
package com.huawei.trustcenter.trustattestationservice.object.dto;

/**
 * error code statistics
 *
 */
public class ErrorCodeStatistics {
    private String errorCode;
    private long num;

    public ErrorCodeStatistics(String errorCode, long num) {
        this.errorCode = errorCode;
        this.num = num;
    }

    public ErrorCodeStatistics() {
    }

    public String getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public long getNum() {
        return num;
    }

    public void setNum(long num) {
        this.num = num;
    }
}
