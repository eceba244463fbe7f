/*
 * Groups three strings for a baseline, namely its version, its file and its mode, behind plain
 * getters and setters that neither validate nor copy anything, so every field stays null until
 * set.
 */
package com.huawei.cloudsop.trustwebsite.dto;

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
