/*
 * Adds a certificates member to the fields inherited from NodeInfo, and Gson writes the inherited
 * and own fields into one JSON object.
 */
package com.huawei.trustcenter.trustattestationservice.mq.dto.cert;

import com.google.gson.annotations.SerializedName;
import com.huawei.trustcenter.trustattestationservice.mq.dto.NodeInfo;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class CertRes extends NodeInfo {
    /**
     * 节点证书
     */
    @SerializedName("certificates")
    private CertList certificates;
}
