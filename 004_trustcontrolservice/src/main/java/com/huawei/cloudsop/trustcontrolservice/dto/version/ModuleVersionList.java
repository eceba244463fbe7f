/*
 * Gson-mapped wrapper that holds the moduleVersion JSON array as a list of ModuleVersion entries;
 * ResultMsg nests it under moduleVersions.
 */
package com.huawei.cloudsop.trustcontrolservice.dto.version;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ModuleVersionList {

    @SerializedName("moduleVersion")
    private List<ModuleVersion> moduleVersion;

    public List<ModuleVersion> getModuleVersion() {
        return moduleVersion;
    }

    public void setModuleVersion(List<ModuleVersion> moduleVersion) {
        this.moduleVersion = moduleVersion;
    }
}
