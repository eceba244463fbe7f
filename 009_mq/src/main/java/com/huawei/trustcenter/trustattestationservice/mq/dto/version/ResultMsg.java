/*
 * Top-level result holding a module version list under either "module-versions" or
 * "moduleVersions".
 */
package com.huawei.trustcenter.trustattestationservice.mq.dto.version;

import com.google.gson.annotations.SerializedName;

import lombok.Data;

@Data
public class ResultMsg {

    @SerializedName(value = "module-versions")
    private ModuleVersionList moduleVersions;

    @SerializedName(value = "moduleVersions")
    private ModuleVersionList moduleVersionList;

    public ModuleVersionList getModuleVersions() {
        // If the camel-case object is non-null, it wins and is stored in moduleVersions.
        if (moduleVersionList != null) {
            moduleVersions = moduleVersionList;
        }
        return moduleVersions;
    }
}
