/*
 * Carries an error code up to BaseException without adding state.
 */
package com.huawei.cloudsop.trustcontrolservice.dto;

public class AMSException extends BaseException {
    private static final long serialVersionUID = 5415024616846250854L;

    public AMSException(String errorCode) {
        super(errorCode);
    }
}
