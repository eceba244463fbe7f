package com.huawei.cloudsop.trustcontrolservice.dto;

/**
 * Outcome of one REST call: the HTTP status and body, or an error code and message.
 */
public class ResultInfo {
    private int httpCode;

    private String resContent;

    private String errorCode;

    private String errorMessage;

    public int getHttpCode() {
        return httpCode;
    }

    public void setHttpCode(int httpCode) {
        this.httpCode = httpCode;
    }

    public String getResContent() {
        return resContent;
    }

    public void setResContent(String resContent) {
        this.resContent = resContent;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }
}
