/*
 * Holds the snapshot node query, holding only the frame ID. Jackson binds it through the field and
 * ignores other keys.
 */
package com.huawei.cloudsop.trustwebsite.model;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import javax.validation.Valid;

/**
 * 快照节点查询参数
 */
@JsonIgnoreProperties(
    ignoreUnknown = true
)
@JsonAutoDetect(
    fieldVisibility = JsonAutoDetect.Visibility.ANY,
    getterVisibility = JsonAutoDetect.Visibility.NONE,
    setterVisibility = JsonAutoDetect.Visibility.NONE
)
public class NodeSearchDto {
    /**
     * 机框ID
     */
    @Valid
    @JsonProperty("objectInfoId")
    private Long objectInfoId = null;

    /**
     * Returns null when objectInfoId was not sent; unboxing it would then throw
     * NullPointerException.
     */
    @JsonProperty("objectInfoId")
    public Long getObjectInfoId() {
        return objectInfoId;
    }
}
