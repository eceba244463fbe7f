/*
 * Carries a board id and a number of recent hours for a query of past measurement records. Jackson
 * binds both fields and ignores unknown keys, and each field is null when its key is missing.
 */
package com.huawei.cloudsop.trustattestationservice.model;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import javax.validation.Valid;

/**
 * 历史度量记录查询条件
 */
@JsonIgnoreProperties(
    ignoreUnknown = true
)
@JsonAutoDetect(
    fieldVisibility = JsonAutoDetect.Visibility.ANY,
    getterVisibility = JsonAutoDetect.Visibility.NONE,
    setterVisibility = JsonAutoDetect.Visibility.NONE
)
public class HistoryReportQuery {

    /* 单板id */
    @Valid
    @JsonProperty("deviceId")
    private String deviceId = null;

    /* 查询最近的小时数 */
    @Valid
    @JsonProperty("selectTime")
    private Integer selectTime = null;

    @JsonProperty("deviceId")
    public String getDeviceId() {
        return deviceId;
    }

    /**
     * Per the field comment, selectTime counts hours back from the query. No range is checked
     * here.
     */
    @JsonProperty("selectTime")
    public Integer getSelectTime() {
        return selectTime;
    }
}
