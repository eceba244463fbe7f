/*
 * Checked exception whose message is the error code itself; getErrorCode returns that same string.
 */
package com.huawei.trustcenter.trustattestationservice.utils.exception;

/**
 * 业务异常基类，携带错误码
 */
public class BaseException extends Exception {

    private static final long serialVersionUID = -2403818325226245366L;

    private final String errorCode;

    public BaseException(String errorCode) {
        super(errorCode);
        this.errorCode = errorCode;
    }

    public BaseException(String errorCode, String... params) {
        super(errorCode);
        this.errorCode = errorCode;
    }

    /**
     * Keeps the cause for the stack trace, while the message is still the error code.
     */
    public BaseException(String errorCode, Throwable cause) {
        super(errorCode, cause);
        this.errorCode = errorCode;
    }

    public String getErrorCode() {
        return errorCode;
    }
}
