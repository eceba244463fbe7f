package com.huawei.cloudsop.trustcontrolservice.dto.baseline;

/**
 * One requested baseline version, an element of "baselineInputs".
 */
public class BaselineVersion {
    private String version;

    public String getVersion() {
        return version;
    }
}
