package com.huawei.cloudsop.trustcontrolservice.dto.data;

/**
 * One file to download. A baseline file also names its version.
 */
public class FileInfo {
    private String fileName;

    private String version;

    public String getFileName() {
        return fileName;
    }

    public String getVersion() {
        return version;
    }
}
