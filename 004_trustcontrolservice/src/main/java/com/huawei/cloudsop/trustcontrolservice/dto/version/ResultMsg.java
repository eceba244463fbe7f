/*
 * Top-level Gson-mapped object carrying a ModuleVersionList under moduleVersions, so each module
 * entry sits at moduleVersions.moduleVersion in the JSON.
 */
package com.huawei.cloudsop.trustcontrolservice.dto.version;

import com.google.gson.annotations.SerializedName;

public class ResultMsg {

    @SerializedName("moduleVersions")
    private ModuleVersionList moduleVersions;

    public ModuleVersionList getModuleVersions() {
        return moduleVersions;
    }

    public void setModuleVersions(ModuleVersionList moduleVersions) {
        this.moduleVersions = moduleVersions;
    }
}
