/*
 * Response body carrying an error code and the next automatic sync time. It has only setters, so
 * the values leave only through Jackson, which reads the fields directly because field visibility
 * is ANY.
 */
package com.huawei.cloudsop.trustattestationservice.model;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import javax.validation.Valid;

/**
 * 自动同步时间
 */
@JsonIgnoreProperties(
    ignoreUnknown = true
)
@JsonAutoDetect(
    fieldVisibility = JsonAutoDetect.Visibility.ANY,
    getterVisibility = JsonAutoDetect.Visibility.NONE,
    setterVisibility = JsonAutoDetect.Visibility.NONE
)
public class AutoSyncTimeDto {

    /* 错误码 */
    @Valid
    @JsonProperty("errorCode")
    private String errorCode = null;

    /* 下次自动同步时间 */
    @Valid
    @JsonProperty("autoSyncTime")
    private String autoSyncTime = null;

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public void setAutoSyncTime(String autoSyncTime) {
        this.autoSyncTime = autoSyncTime;
    }
}
