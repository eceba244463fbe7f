/*
 * Wraps a list of RequestMsg under the JSON key proxyInput.
 */
package com.huawei.trustcenter.trustattestationservice.mq.dto;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TaskRequest {

    /**
     * The explicit name keeps the key proxyInput even if the field is renamed.
     */
    @SerializedName("proxyInput")
    private List<RequestMsg> proxyInput;

    public List<RequestMsg> getProxyInput() {
        return proxyInput;
    }

    public void setProxyInput(List<RequestMsg> proxyInput) {
        this.proxyInput = proxyInput;
    }
}
