/*
 * Base for result DTOs: errorCode starts as ErrorCodeConstants.OK and keeps that value unless a
 * constructor or setErrorCode replaces it, and errorMessage stays null until it is set. Subclasses
 * such as BasicResponse and QueryPcrComDto add their payload to these fields.
 */
package com.huawei.trustcenter.trustattestationservice.utils.entity;

import com.huawei.trustcenter.trustattestationservice.utils.constant.ErrorCodeConstants;

/**
 * 请求结果的错误码与错误信息; the code is "0" (success) until a failure sets it, as the callers read it.
 */
public class RequestErrorDto {

    private String errorCode = ErrorCodeConstants.OK;

    private String errorMessage;

    public RequestErrorDto() {
    }

    public RequestErrorDto(String errorCode) {
        this.errorCode = errorCode;
    }

    public RequestErrorDto(String errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }
}
