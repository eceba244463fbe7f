/*
 * BaseException subtype for data access failures as named, built from an error code plus optional
 * parameters or cause, all passed to BaseException.
 */
package com.huawei.trustcenter.trustattestationservice.utils.exception;

public class DataAccessException extends BaseException {

    private static final long serialVersionUID = -3251854142630928L;

    public DataAccessException(String errorCode) {
        super(errorCode);
    }

    public DataAccessException(String errorCode, String... params) {
        super(errorCode, params);
    }

    public DataAccessException(String errorCode, Throwable cause) {
        super(errorCode, cause);
    }
}
