/*
 * Lists the ids of the objects to measure, bound from the objectIds key. The list is empty, not
 * null, when the key is missing.
 */
package com.huawei.cloudsop.trustattestationservice.model;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

import javax.validation.Valid;

/**
 * 度量对象
 */
@JsonIgnoreProperties(
    ignoreUnknown = true
)
@JsonAutoDetect(
    fieldVisibility = JsonAutoDetect.Visibility.ANY,
    getterVisibility = JsonAutoDetect.Visibility.NONE,
    setterVisibility = JsonAutoDetect.Visibility.NONE
)
public class ObjectAttestDto {

    /* 对象ID集合 */
    @Valid
    @JsonProperty("objectIds")
    private List<String> objectIds = new ArrayList<String>();

    /**
     * Returns the field itself rather than a copy. An empty list means no object was named, and
     * this class does not decide what that leads to.
     */
    @JsonProperty("objectIds")
    public List<String> getObjectIds() {
        return objectIds;
    }
}
