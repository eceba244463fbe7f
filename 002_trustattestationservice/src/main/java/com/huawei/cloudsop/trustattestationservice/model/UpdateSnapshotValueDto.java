/*
 * Names one PCR baseline by its Long key and gives the reason for updating a snapshot baseline
 * value. Jackson binds both fields from JSON. Each is null when its key is missing, and both are
 * exposed only through getters.
 */
package com.huawei.cloudsop.trustattestationservice.model;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import javax.validation.Valid;

/**
 * 更新快照基线值
 */
@JsonIgnoreProperties(
    ignoreUnknown = true
)
@JsonAutoDetect(
    fieldVisibility = JsonAutoDetect.Visibility.ANY,
    getterVisibility = JsonAutoDetect.Visibility.NONE,
    setterVisibility = JsonAutoDetect.Visibility.NONE
)
public class UpdateSnapshotValueDto {

    /* PCR基线主键 */
    @Valid
    @JsonProperty("id")
    private Long id = null;

    /* 原因 */
    @Valid
    @JsonProperty("reason")
    private String reason = null;

    @JsonProperty("id")
    public Long getId() {
        return id;
    }

    /**
     * Returns the reason text unchanged, with no length check here.
     */
    @JsonProperty("reason")
    public String getReason() {
        return reason;
    }
}
