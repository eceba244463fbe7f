package com.huawei.cloudsop.trustcontrolservice.dto;

/**
 * Checked exception of the service, carrying an error code as its message.
 */
public class BaseException extends Exception {
    private static final long serialVersionUID = -2046374916722165783L;

    public BaseException(String errorCode) {
        super(errorCode);
    }
}
