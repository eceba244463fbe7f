/*
 * Describes one module's name and revision as Gson reads them from JSON that may use hyphenated or
 * camel-case keys. Each getter prefers the camel-case value when it is present.
 */
package com.huawei.trustcenter.trustattestationservice.mq.dto.version;

import com.google.gson.annotations.SerializedName;

import lombok.Data;

@Data
public class ModuleVersion {

    @SerializedName(value = "module-name")
    private String moduleName;

    @SerializedName(value = "moduleName")
    private String moduleNames;

    @SerializedName(value = "module-revision")
    private String moduleRevision;

    @SerializedName(value = "moduleRevision")
    private String moduleRevisions;

    public String getModuleName() {
        // A non-null camel-case value overwrites the hyphenated field, so later reads of
        // moduleName return the same value. Null leaves the hyphenated value untouched.
        if (moduleNames != null) {
            moduleName = moduleNames;
        }
        return moduleName;
    }

    public String getModuleRevision() {
        if (moduleRevisions != null) {
            moduleRevision = moduleRevisions;
        }
        return moduleRevision;
    }
}
