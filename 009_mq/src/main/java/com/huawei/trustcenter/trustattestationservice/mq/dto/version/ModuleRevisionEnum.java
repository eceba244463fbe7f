/*
 * Maps each module revision kind to the revision string that getName returns, such as
 * "2020-09-01".
 */
package com.huawei.trustcenter.trustattestationservice.mq.dto.version;

public enum ModuleRevisionEnum {
    YANG_VERSION("2020-09-01"),
    IETF_VERSION("other");

    private String name;

    ModuleRevisionEnum(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
