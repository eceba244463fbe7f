package com.huawei.cloudsop.trustcontrolservice.dto.data;

import java.util.List;

/**
 * Request body of a full or specific resource export.
 */
public class ExportResourceReq {
    /**
     * Resource type, e.g. "network-element" or "card"
     */
    private String type;

    /**
     * "all" or "specific"
     */
    private String scope;

    private List<String> neIdList;

    public void setType(String type) {
        this.type = type;
    }

    public void setScope(String scope) {
        this.scope = scope;
    }

    public void setNeIdList(List<String> neIdList) {
        this.neIdList = neIdList;
    }
}
