/*
 * Holds the automatic measurement settings sent to the scheduled task endpoint: the cycle, a start
 * time and the number of hours a run may take. Jackson binds the three fields from JSON and drops
 * unknown keys. The getters let the delegate read the values.
 */
package com.huawei.cloudsop.trustattestationservice.model;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import javax.validation.Valid;

/**
 * 自动度量设置
 */
@JsonIgnoreProperties(
    ignoreUnknown = true
)
@JsonAutoDetect(
    fieldVisibility = JsonAutoDetect.Visibility.ANY,
    getterVisibility = JsonAutoDetect.Visibility.NONE,
    setterVisibility = JsonAutoDetect.Visibility.NONE
)
public class UpdateScheduledTaskDto {

    /* 自动度量周期 */
    @Valid
    @JsonProperty("cycle")
    private Integer cycle = null;

    /* 开始执行时间 */
    @Valid
    @JsonProperty("beginTime")
    private String beginTime = null;

    /* 执行时长(单位:小时) */
    @Valid
    @JsonProperty("timeLength")
    private Integer timeLength = null;

    @JsonProperty("cycle")
    public Integer getCycle() {
        return cycle;
    }

    /**
     * beginTime stays a string, so any parsing of its format is left to the code that reads it.
     */
    @JsonProperty("beginTime")
    public String getBeginTime() {
        return beginTime;
    }

    /**
     * Per the field comment, timeLength counts hours. A missing key gives null, and no range is
     * checked here.
     */
    @JsonProperty("timeLength")
    public Integer getTimeLength() {
        return timeLength;
    }
}
