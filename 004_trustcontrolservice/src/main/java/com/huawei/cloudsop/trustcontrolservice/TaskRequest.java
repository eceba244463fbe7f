/*
 * Carries a list of RequestMsg items that Gson reads from or writes to the JSON field
 * "proxyInput"; the getter and setter pass that list through unchanged.
 */
package com.huawei.cloudsop.trustcontrolservice;

import com.google.gson.annotations.SerializedName;
import com.huawei.cloudsop.trustcontrolservice.dto.RequestMsg;

import java.util.List;

public class TaskRequest {

    @SerializedName("proxyInput")
    private List<RequestMsg> proxyInput;

    public List<RequestMsg> getProxyInput() {
        return proxyInput;
    }

    public void setProxyInput(List<RequestMsg> proxyInput) {
        this.proxyInput = proxyInput;
    }
}
