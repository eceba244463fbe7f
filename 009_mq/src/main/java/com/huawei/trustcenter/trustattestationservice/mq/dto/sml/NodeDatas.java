/*
 * Holds the list of LogRes entries read from the JSON key "node-data". It sits between LogResDto
 * and each node's log response.
 */
package com.huawei.trustcenter.trustattestationservice.mq.dto.sml;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class NodeDatas {

    @SerializedName("node-data")
    private List<LogRes> nodeData;

    public List<LogRes> getNodeData() {
        return nodeData;
    }

    public void setNodeData(List<LogRes> nodeData) {
        this.nodeData = nodeData;
    }

}
