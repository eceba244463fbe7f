/*
 * Holds the request body carrying a list of object IDs under the key objectIds. Jackson binds it
 * through the field and ignores unknown keys.
 */
package com.huawei.cloudsop.trustwebsite.model;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

import javax.validation.Valid;

/**
 * 待实时审计的远程证明对象
 */
@JsonIgnoreProperties(
    ignoreUnknown = true
)
@JsonAutoDetect(
    fieldVisibility = JsonAutoDetect.Visibility.ANY,
    getterVisibility = JsonAutoDetect.Visibility.NONE,
    setterVisibility = JsonAutoDetect.Visibility.NONE
)
public class DelObjectsDto {
    /**
     * 对象ID列表
     */
    @Valid
    @JsonProperty("objectIds")
    private List<String> objectIds = null;

    /**
     * Returns null when objectIds is missing and an empty list when [] was sent, so callers must
     * handle both.
     */
    @JsonProperty("objectIds")
    public List<String> getObjectIds() {
        return objectIds;
    }
}
