/*
 * Stand-in for the error message of the platform's parameter validator: the error key of a failed check.
 */
package com.huawei.security.validator.bean;

public class ErrorMessage {
    private final String errorMessage;

    public ErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
