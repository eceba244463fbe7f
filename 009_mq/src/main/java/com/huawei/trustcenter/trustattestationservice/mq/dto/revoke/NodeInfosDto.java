/*
 * Holds the list of NodeInfoDto entries read from the JSON key "node-info". It is the middle layer
 * between CertNotification and the individual nodes.
 */
package com.huawei.trustcenter.trustattestationservice.mq.dto.revoke;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class NodeInfosDto {

    @SerializedName("node-info")
    private List<NodeInfoDto> nodeInfoDtos;

    public List<NodeInfoDto> getNodeInfoDtos() {
        return nodeInfoDtos;
    }

    public void setNodeInfoDtos(List<NodeInfoDto> nodeInfoDtos) {
        this.nodeInfoDtos = nodeInfoDtos;
    }

}
