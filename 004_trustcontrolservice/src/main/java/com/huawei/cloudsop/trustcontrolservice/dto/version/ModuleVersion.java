/*
 * Gson-mapped entry pairing a module name with its revision, read from the JSON keys moduleName
 * and moduleRevision; both are unchecked strings, so either stays null when its key is missing.
 */
package com.huawei.cloudsop.trustcontrolservice.dto.version;

import com.google.gson.annotations.SerializedName;

public class ModuleVersion {

    @SerializedName("moduleName")
    private String moduleName;

    @SerializedName("moduleRevision")
    private String moduleRevision;

    public String getModuleName() {
        return moduleName;
    }

    public void setModuleName(String moduleName) {
        this.moduleName = moduleName;
    }

    public String getModuleRevision() {
        return moduleRevision;
    }

    public void setModuleRevision(String moduleRevision) {
        this.moduleRevision = moduleRevision;
    }
}
