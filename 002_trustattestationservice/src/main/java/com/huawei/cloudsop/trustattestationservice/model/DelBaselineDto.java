/*
 * Carries the ids of baseline files to delete, bound by Jackson from the baselineIds key. The list
 * starts empty, so an absent key leaves it empty, while an explicit JSON null makes it null.
 */
package com.huawei.cloudsop.trustattestationservice.model;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

import javax.validation.Valid;

/**
 * 删除基线文件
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

    /* 基线文件id集合 */
    @Valid
    @JsonProperty("baselineIds")
    private List<String> baselineIds = new ArrayList<String>();

    /**
     * Returns the list itself, not a copy, so a caller's changes show in this object.
     */
    @JsonProperty("baselineIds")
    public List<String> getBaselineIds() {
        return baselineIds;
    }
}
