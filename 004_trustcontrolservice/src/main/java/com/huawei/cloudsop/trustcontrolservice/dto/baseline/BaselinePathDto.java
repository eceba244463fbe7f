/*
 * Holds three strings for a baseline: its version, its file and its mode. It has no serialization
 * annotations and no validation, so any field may be null until it is set.
 */
package com.huawei.cloudsop.trustcontrolservice.dto.baseline;

public class BaselinePathDto {
    private String baselineVersion;

    private String baselineFile;

    private String baselineMode;

    public String getBaselineVersion() {
        return baselineVersion;
    }

    public void setBaselineVersion(String baselineVersion) {
        this.baselineVersion = baselineVersion;
    }

    public String getBaselineFile() {
        return baselineFile;
    }

    public void setBaselineFile(String baselineFile) {
        this.baselineFile = baselineFile;
    }

    public String getBaselineMode() {
        return baselineMode;
    }

    public void setBaselineMode(String baselineMode) {
        this.baselineMode = baselineMode;
    }
}
