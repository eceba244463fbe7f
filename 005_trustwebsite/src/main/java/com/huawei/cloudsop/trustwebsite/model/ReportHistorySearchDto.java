/*
 * Jackson fills the private fields directly, because getters and setters are hidden from
 * auto-detection and only the annotated getters are exposed for output. selectTime is a boxed
 * Integer, so a missing value arrives as null rather than 0 and must be handled as such. Unknown
 * keys are ignored.
 */
package com.huawei.cloudsop.trustwebsite.model;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import javax.validation.Valid;

/**
 * 历史审计记录查询参数
 */
@JsonIgnoreProperties(
    ignoreUnknown = true
)
@JsonAutoDetect(
    fieldVisibility = JsonAutoDetect.Visibility.ANY,
    getterVisibility = JsonAutoDetect.Visibility.NONE,
    setterVisibility = JsonAutoDetect.Visibility.NONE
)
public class ReportHistorySearchDto {
    /**
     * 单板ID
     */
    @Valid
    @JsonProperty("deviceId")
    private String deviceId = null;

    /**
     * 查询时长(单位:小时)
     */
    @Valid
    @JsonProperty("selectTime")
    private Integer selectTime = null;

    @JsonProperty("deviceId")
    public String getDeviceId() {
        return deviceId;
    }

    @JsonProperty("selectTime")
    public Integer getSelectTime() {
        return selectTime;
    }
}
