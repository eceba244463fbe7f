/*
 * Request body carrying the same three periodic check settings as ScheduledTaskDto. Here cycle and
 * timeLength are boxed Integers, so a field left out of the body arrives as null and can be told
 * apart from an explicit 0, which for cycle means no automatic run. Jackson writes the private
 * fields directly and drops unknown keys.
 */
package com.huawei.cloudsop.trustwebsite.model;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import javax.validation.Valid;

/**
 * 周期性自动校验配置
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
    /**
     * 自动证明周期
     */
    @Valid
    @JsonProperty("cycle")
    private Integer cycle = null;

    /**
     * 开始执行时间
     */
    @Valid
    @JsonProperty("beginTime")
    private String beginTime = null;

    /**
     * 随机存活时间
     */
    @Valid
    @JsonProperty("timeLength")
    private Integer timeLength = null;

    @JsonProperty("cycle")
    public Integer getCycle() {
        return cycle;
    }

    @JsonProperty("beginTime")
    public String getBeginTime() {
        return beginTime;
    }

    @JsonProperty("timeLength")
    public Integer getTimeLength() {
        return timeLength;
    }
}
