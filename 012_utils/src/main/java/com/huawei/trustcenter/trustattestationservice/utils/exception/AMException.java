/*
 * BaseException subtype keyed by an error code, optionally with message parameters or a cause;
 * each constructor hands its arguments unchanged to BaseException.
 */
package com.huawei.trustcenter.trustattestationservice.utils.exception;

public class AMException extends BaseException{

    private static final long serialVersionUID = 3830963236924778108L;

    public AMException(String errorCode) {
        super(errorCode);
    }

    public AMException(String errorCode, String... params) {
        super(errorCode, params);
    }

    public AMException(String errorCode, Throwable cause) {
        super(errorCode, cause);
    }
}
