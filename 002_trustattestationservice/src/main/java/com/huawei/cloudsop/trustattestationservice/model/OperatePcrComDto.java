/*
 * Names one PCR combination by its primary key, read from the id key of a request. The Long id is
 * null when the key is missing, and unknown keys are skipped.
 */
package com.huawei.cloudsop.trustattestationservice.model;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import javax.validation.Valid;

/**
 * 操作的PCR组合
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

    /* PCR组合主键 */
    @Valid
    @JsonProperty("id")
    private Long id = null;

    /**
     * Callers that unbox this value must handle null first.
     */
    @JsonProperty("id")
    public Long getId() {
        return id;
    }
}
