/*
 * Snapshot update body. id is a Long, so a number such as 3000000000 still binds where an Integer
 * field would be rejected. A missing id or reason arrives as null. Jackson writes the fields
 * directly and ignores unknown keys.
 */
package com.huawei.cloudsop.trustwebsite.model;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import javax.validation.Valid;

/**
 * 快照更新参数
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
    /**
     * 快照ID
     */
    @Valid
    @JsonProperty("id")
    private Long id = null;

    /**
     * 更新原因
     */
    @Valid
    @JsonProperty("reason")
    private String reason = null;

    @JsonProperty("id")
    public Long getId() {
        return id;
    }

    @JsonProperty("reason")
    public String getReason() {
        return reason;
    }
}
