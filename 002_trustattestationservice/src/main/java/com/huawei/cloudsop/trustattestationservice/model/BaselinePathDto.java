/*
 * Carries a baseline package notice: the version, the package path and the handling mode. The
 * field comment names the modes upload_baseline and sync_baseline, but nothing here enforces them.
 * Jackson fills the private fields directly and skips unknown keys. With no setters, Java code can
 * only read the values, and each is null when its key was absent.
 */
package com.huawei.cloudsop.trustattestationservice.model;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import javax.validation.Valid;

/**
 * 基线包通知信息
 */
@JsonIgnoreProperties(
    ignoreUnknown = true
)
@JsonAutoDetect(
    fieldVisibility = JsonAutoDetect.Visibility.ANY,
    getterVisibility = JsonAutoDetect.Visibility.NONE,
    setterVisibility = JsonAutoDetect.Visibility.NONE
)
public class BaselinePathDto {

    /* 基线版本 */
    @Valid
    @JsonProperty("baselineVersion")
    private String baselineVersion = null;

    /* 基线包路径 */
    @Valid
    @JsonProperty("baselineFile")
    private String baselineFile = null;

    /* 基线处理方式(upload_baseline/sync_baseline) */
    @Valid
    @JsonProperty("baselineMode")
    private String baselineMode = null;

    @JsonProperty("baselineVersion")
    public String getBaselineVersion() {
        return baselineVersion;
    }

    @JsonProperty("baselineFile")
    public String getBaselineFile() {
        return baselineFile;
    }

    /**
     * Returns the mode string exactly as received, so callers must compare it themselves.
     */
    @JsonProperty("baselineMode")
    public String getBaselineMode() {
        return baselineMode;
    }
}
