/*
 * Holds the request body naming nodes by ID under the key ids. Jackson binds it through the field
 * and ignores other keys.
 */
package com.huawei.cloudsop.trustwebsite.model;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

import javax.validation.Valid;

/**
 * 待生成快照的节点
 */
@JsonIgnoreProperties(
    ignoreUnknown = true
)
@JsonAutoDetect(
    fieldVisibility = JsonAutoDetect.Visibility.ANY,
    getterVisibility = JsonAutoDetect.Visibility.NONE,
    setterVisibility = JsonAutoDetect.Visibility.NONE
)
public class NodeIdDto {
    /**
     * 节点ID列表
     */
    @Valid
    @JsonProperty("ids")
    private List<String> ids = null;

    /**
     * Returns null when ids is absent. The returned list is the DTO's own, not a copy.
     */
    @JsonProperty("ids")
    public List<String> getIds() {
        return ids;
    }
}
