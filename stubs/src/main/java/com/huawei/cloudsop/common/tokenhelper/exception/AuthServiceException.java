/*
 * Stand-in for the exception of the platform's token helper (sign-in): the caller's user token is missing or invalid.
 */
package com.huawei.cloudsop.common.tokenhelper.exception;

public class AuthServiceException extends Exception {
    private static final long serialVersionUID = 1L;

    public AuthServiceException(String message) {
        super(message);
    }
}
