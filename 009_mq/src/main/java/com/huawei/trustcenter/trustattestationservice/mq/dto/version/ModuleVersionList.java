/*
 * Wraps the list of module versions, accepting the JSON key "module-version" or "moduleVersion"
 * when Gson reads it.
 */
package com.huawei.trustcenter.trustattestationservice.mq.dto.version;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import lombok.Data;

@Data
public class ModuleVersionList {

    @SerializedName(value = "module-version")
    private List<ModuleVersion> moduleVersion;

    @SerializedName(value = "moduleVersion")
    private List<ModuleVersion> moduleVersionList;

    public List<ModuleVersion> getModuleVersion() {
        // When both keys were present, the camel-case list replaces the hyphenated one here and
        // from then on.
        if (moduleVersionList != null) {
            moduleVersion = moduleVersionList;
        }
        return moduleVersion;
    }
}
