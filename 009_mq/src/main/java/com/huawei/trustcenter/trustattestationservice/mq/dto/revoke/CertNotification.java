/*
 * Groups the node entries of a certificate notification under the JSON key "node-infos".
 * RevokeReqDto wraps it under "cert-notification".
 */
package com.huawei.trustcenter.trustattestationservice.mq.dto.revoke;

import com.google.gson.annotations.SerializedName;

public class CertNotification {

    @SerializedName("node-infos")
    private NodeInfosDto nodeInfosDto;

    public NodeInfosDto getNodeInfosDto() {
        return nodeInfosDto;
    }

    public void setNodeInfosDto(NodeInfosDto nodeInfosDto) {
        this.nodeInfosDto = nodeInfosDto;
    }

}
