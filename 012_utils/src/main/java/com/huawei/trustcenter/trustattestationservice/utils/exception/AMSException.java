/*
 * BaseException subtype keyed by an error code; each constructor forwards its arguments to
 * BaseException.
 */
package com.huawei.trustcenter.trustattestationservice.utils.exception;

public class AMSException extends BaseException{

    private static final long serialVersionUID = 5415024616846250854L;

    public AMSException(String errorCode) {
        super(errorCode);
    }

    /**
     * A call with only an error code binds to the one-argument constructor, because Java prefers
     * non-varargs overloads.
     */
    public AMSException(String errorCode, String... params) {
        super(errorCode, params);
    }

    public AMSException(String errorCode, Throwable cause) {
        super(errorCode, cause);
    }
}
