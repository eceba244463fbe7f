/*
 * Holds the request body naming one trusted PCR combination by its primary key id. Jackson binds
 * it through the field and ignores unknown keys.
 */
package com.huawei.cloudsop.trustwebsite.model;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import javax.validation.Valid;

/**
 * 待操作的可信基准组合
 */
@JsonIgnoreProperties(
    ignoreUnknown = true
)
@JsonAutoDetect(
    fieldVisibility = JsonAutoDetect.Visibility.ANY,
    getterVisibility = JsonAutoDetect.Visibility.NONE,
    setterVisibility = JsonAutoDetect.Visibility.NONE
)
public class OperatePcrComDto {
    /**
     * 主键
     */
    @Valid
    @JsonProperty("id")
    private Long id = null;

    /**
     * Returns null when id was not sent; unboxing it to long would throw.
     */
    @JsonProperty("id")
    public Long getId() {
        return id;
    }
}
