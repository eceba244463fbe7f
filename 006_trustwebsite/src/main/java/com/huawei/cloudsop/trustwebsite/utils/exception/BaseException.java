package com.huawei.cloudsop.trustwebsite.utils.exception;

/**
 * Base of the website's checked exceptions. The error code is also the message.
 */
public class BaseException extends Exception {

    private static final long serialVersionUID = -3417463935468342853L;

    private final String errorCode;

    public BaseException(String errorCode) {
        super(errorCode);
        this.errorCode = errorCode;
    }

    public BaseException(String errorCode, String... params) {
        this(errorCode);
    }

    public BaseException(String errorCode, Throwable cause) {
        super(errorCode, cause);
        this.errorCode = errorCode;
    }

    public String getErrorCode() {
        return errorCode;
    }
}
