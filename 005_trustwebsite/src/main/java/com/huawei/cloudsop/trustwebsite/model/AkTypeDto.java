/*
 * Holds the request body with the AK type and the object type. Jackson binds the private fields
 * directly because getter and setter auto-detection is off, and it ignores unknown keys. A field
 * stays null when its key is absent.
 */
package com.huawei.cloudsop.trustwebsite.model;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import javax.validation.Valid;

/**
 * 远程证明所用AK类型
 */
@JsonIgnoreProperties(
    ignoreUnknown = true
)
@JsonAutoDetect(
    fieldVisibility = JsonAutoDetect.Visibility.ANY,
    getterVisibility = JsonAutoDetect.Visibility.NONE,
    setterVisibility = JsonAutoDetect.Visibility.NONE
)
public class AkTypeDto {
    /**
     * AK类型(0:IAK 1:LAK 2:EK)
     */
    @Valid
    @JsonProperty("akType")
    private Integer akType = null;

    /**
     * 对象类型
     */
    @Valid
    @JsonProperty("objectType")
    private Integer objectType = null;

    /**
     * Carries the same key as the field, so Jackson merges the two into a single akType property
     * even though getter detection is disabled.
     */
    @JsonProperty("akType")
    public Integer getAkType() {
        return akType;
    }

    @JsonProperty("objectType")
    public Integer getObjectType() {
        return objectType;
    }
}
