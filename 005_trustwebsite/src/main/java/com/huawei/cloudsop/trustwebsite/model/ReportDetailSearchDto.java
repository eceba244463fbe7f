/*
 * Single-field body for an audit detail query. With field visibility ANY and no setters, Jackson
 * writes the private deviceId directly; a body without it leaves null, and unknown keys are
 * dropped instead of failing.
 */
package com.huawei.cloudsop.trustwebsite.model;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import javax.validation.Valid;

/**
 * 审计记录详情查询参数
 */
@JsonIgnoreProperties(
    ignoreUnknown = true
)
@JsonAutoDetect(
    fieldVisibility = JsonAutoDetect.Visibility.ANY,
    getterVisibility = JsonAutoDetect.Visibility.NONE,
    setterVisibility = JsonAutoDetect.Visibility.NONE
)
public class ReportDetailSearchDto {
    /**
     * 单板ID
     */
    @Valid
    @JsonProperty("deviceId")
    private String deviceId = null;

    @JsonProperty("deviceId")
    public String getDeviceId() {
        return deviceId;
    }
}
