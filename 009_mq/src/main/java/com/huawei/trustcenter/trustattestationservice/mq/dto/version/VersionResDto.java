/*
 * Carries an ne-id value and its module version list. Gson binds them only to the hyphenated keys
 * "ne-id" and "module-versions".
 */
package com.huawei.trustcenter.trustattestationservice.mq.dto.version;

import com.google.gson.annotations.SerializedName;

public class VersionResDto {
    @SerializedName(value = "ne-id")
    private String neId;

    /**
     * Only the hyphenated key is mapped here, so JSON that uses "moduleVersions" leaves this field
     * null.
     */
    @SerializedName(value = "module-versions")
    private ModuleVersionList moduleVersions;

    public String getNeId() {
        return neId;
    }

    public void setNeId(String neId) {
        this.neId = neId;
    }

    public ModuleVersionList getModuleVersions() {
        return moduleVersions;
    }

    public void setModuleVersions(ModuleVersionList moduleVersions) {
        this.moduleVersions = moduleVersions;
    }
}
