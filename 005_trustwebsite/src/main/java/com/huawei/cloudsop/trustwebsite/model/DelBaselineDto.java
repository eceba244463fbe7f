/*
 * Holds the request body listing the baseline file IDs to delete under the key baselineIds.
 * Jackson binds it through the field and ignores unknown keys.
 */
package com.huawei.cloudsop.trustwebsite.model;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

import javax.validation.Valid;

/**
 * 待删除基准文件
 */
@JsonIgnoreProperties(
    ignoreUnknown = true
)
@JsonAutoDetect(
    fieldVisibility = JsonAutoDetect.Visibility.ANY,
    getterVisibility = JsonAutoDetect.Visibility.NONE,
    setterVisibility = JsonAutoDetect.Visibility.NONE
)
public class DelBaselineDto {
    /**
     * 基准文件ID列表
     */
    @Valid
    @JsonProperty("baselineIds")
    private List<String> baselineIds = null;

    /**
     * Returns null when the key is absent but an empty list for []. The list is returned as is, so
     * changes made through it show in this DTO.
     */
    @JsonProperty("baselineIds")
    public List<String> getBaselineIds() {
        return baselineIds;
    }
}
