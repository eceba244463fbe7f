/*
 * Carries only the format version, read through getVersion; no setter is declared.
 */
package com.huawei.trustcenter.trustattestationservice.baseline.dto;

/**
 * 基线文件的header：文件格式版本
 *
 */
public class BaselineFileHeaderDto {
    private String version;

    public String getVersion() {
        return version;
    }
}
