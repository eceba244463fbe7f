/*
 * Exception for baseline upload failures; each constructor passes a message, an error code with
 * format parameters, or an error code with its cause to BaseException.
 */
package com.huawei.cloudsop.trustwebsite.utils.exception;

public class BaselineUploadException extends BaseException {

    private static final long serialVersionUID = 6692657391790981679L;

    public BaselineUploadException(String msg) {
        super(msg);
    }

    public BaselineUploadException(String errorCode, String... params) {
        super(errorCode, params);
    }

    public BaselineUploadException(String errorCode, Throwable cause) {
        super(errorCode, cause);
    }
}
