/*
 * Body that applies one policy name to a list of boards. An absent objectNames key gives null,
 * while an empty array gives an empty list, so the two cases differ for the receiver. Duplicate
 * names are kept as sent. Unknown keys are ignored.
 */
package com.huawei.cloudsop.trustwebsite.model;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

import javax.validation.Valid;

/**
 * 远程证明对象信任策略更新参数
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
    /**
     * 单板ID列表
     */
    @Valid
    @JsonProperty("objectNames")
    private List<String> objectNames = null;

    /**
     * 信任策略(可信基准组合名称)
     */
    @Valid
    @JsonProperty("trustPolicy")
    private String trustPolicy = null;

    @JsonProperty("objectNames")
    public List<String> getObjectNames() {
        return objectNames;
    }

    @JsonProperty("trustPolicy")
    public String getTrustPolicy() {
        return trustPolicy;
    }
}
