/*
 * Applies a named PCR combination as the trust policy of a set of objects. The objectNames list
 * starts empty and is replaced by Jackson from the JSON array. trustPolicy holds the combination
 * name as a string.
 */
package com.huawei.cloudsop.trustattestationservice.model;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

import javax.validation.Valid;

/**
 * 更新可信策略
 */
@JsonIgnoreProperties(
    ignoreUnknown = true
)
@JsonAutoDetect(
    fieldVisibility = JsonAutoDetect.Visibility.ANY,
    getterVisibility = JsonAutoDetect.Visibility.NONE,
    setterVisibility = JsonAutoDetect.Visibility.NONE
)
public class UpdateTrustPolicyDto {

    /* 单板id集合 */
    @Valid
    @JsonProperty("objectNames")
    private List<String> objectNames = new ArrayList<String>();

    /* PCR组合名称 */
    @Valid
    @JsonProperty("trustPolicy")
    private String trustPolicy = null;

    /**
     * Returns the list itself, not a copy. An absent key gives an empty list, while an explicit
     * JSON null gives null.
     */
    @JsonProperty("objectNames")
    public List<String> getObjectNames() {
        return objectNames;
    }

    @JsonProperty("trustPolicy")
    public String getTrustPolicy() {
        return trustPolicy;
    }
}
