/*
 * Base for the response types that extend it. It holds the error code and message, and
 * ignoreUnknown lets Jackson read bodies carrying extra fields, for this class and its subclasses,
 * without failing.
 */
package com.huawei.cloudsop.trustwebsite.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * 错误码及描述，各响应的基类。响应由trustattestationservice以Gson写出，未知字段忽略。
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class RequestErrorDto {
    private String errorCode;

    private String errorMessage;

    public String getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }
}
