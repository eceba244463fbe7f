/*
 * The JSON key is "id", whereas the report queries use deviceId for a board. It is read straight
 * into the private field, an absent id leaves null, and extra keys are ignored.
 */
package com.huawei.cloudsop.trustwebsite.model;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import javax.validation.Valid;

/**
 * 快照查询参数
 */
@JsonIgnoreProperties(
    ignoreUnknown = true
)
@JsonAutoDetect(
    fieldVisibility = JsonAutoDetect.Visibility.ANY,
    getterVisibility = JsonAutoDetect.Visibility.NONE,
    setterVisibility = JsonAutoDetect.Visibility.NONE
)
public class SnapshotSearchDto {
    /**
     * 单板ID
     */
    @Valid
    @JsonProperty("id")
    private String id = null;

    @JsonProperty("id")
    public String getId() {
        return id;
    }
}
