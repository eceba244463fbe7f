/*
 * Gson body of a version negotiation request; the module list is written under the JSON key
 * "module-names" rather than under the field name.
 */
package com.huawei.trustcenter.trustattestationservice.mq.dto.version;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 版本协商请求：待协商的模块名称
 */
public class ModuleRequest {
    @SerializedName("module-names")
    private List<String> moduleNames;

    public ModuleRequest(List<String> moduleNames) {
        this.moduleNames = moduleNames;
    }
}
