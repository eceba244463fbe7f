/*
 * Pairs an error code with a count. The class has no Jackson annotations, so default bean property
 * detection applies.
 */
package com.huawei.cloudsop.trustwebsite.model;

/**
 * error code statistics
 *
 */
public class ErrorCodeStatistics {
    private String errorCode;
    /**
     * Primitive, so the count defaults to 0, while errorCode defaults to null.
     */
    private long num;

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
