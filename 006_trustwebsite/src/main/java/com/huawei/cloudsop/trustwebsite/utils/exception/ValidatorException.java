package com.huawei.cloudsop.trustwebsite.utils.exception;

/**
 * ValidatorException
 *
 **/
public class ValidatorException extends BaseException {

    private static final long serialVersionUID = -9036348390319766031L;

    /**
     * @param errorCode error code.
     **/
    public ValidatorException(String errorCode) {
        super(errorCode);
    }

    /**
     * @param errorCode error code.
     * @param params    parameters to format the message, could be null.
     **/
    public ValidatorException(String errorCode, String... params) {
        super(errorCode, params);
    }

    /**
     * @param errorCode error code.
     * @param cause     the original exception.
     **/
    public ValidatorException(String errorCode, Throwable cause) {
        // Like StorageException, a single-String call resolves to the (String errorCode)
        // constructor, not the varargs one.
        super(errorCode, cause);
    }
}
