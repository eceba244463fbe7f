/*
 * Manual sync request body. scope is a free String, so Jackson accepts any text or null, and
 * whether it is one of the three documented values is not checked here. Unknown keys are ignored.
 */
package com.huawei.cloudsop.trustwebsite.model;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import javax.validation.Valid;

/**
 * 手动同步对象数据参数
 */
@JsonIgnoreProperties(
    ignoreUnknown = true
)
@JsonAutoDetect(
    fieldVisibility = JsonAutoDetect.Visibility.ANY,
    getterVisibility = JsonAutoDetect.Visibility.NONE,
    setterVisibility = JsonAutoDetect.Visibility.NONE
)
public class SynchronizeDataDto {
    /**
     * 同步范围(ALL、SPECIFIC、INCREMENT)
     */
    @Valid
    @JsonProperty("scope")
    private String scope = null;

    @JsonProperty("scope")
    public String getScope() {
        return scope;
    }
}
