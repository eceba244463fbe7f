/*
 * BaseException subtype declared by RequestDto.validator; its constructors take an error code with
 * optional parameters or a cause and forward them to BaseException.
 */
package com.huawei.trustcenter.trustattestationservice.utils.exception;

public class ValidatorException extends BaseException {

    private static final long serialVersionUID = -6034910629038558181L;

    public ValidatorException(String errorCode) {
        super(errorCode);
    }

    public ValidatorException(String errorCode, String... params) {
        super(errorCode, params);
    }

    public ValidatorException(String errorCode, Throwable cause) {
        super(errorCode, cause);
    }
    
}
