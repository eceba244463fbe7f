/*
 * Top-level JSON form of a log response. It pairs a neId, keyed by its field name because it has
 * no @SerializedName, with the NodeDatas block under "node-datas".
 */
package com.huawei.trustcenter.trustattestationservice.mq.dto.sml;

import com.google.gson.annotations.SerializedName;

public class LogResDto {

    private String neId;

    @SerializedName("node-datas")
    private NodeDatas nodeDatas;

    public String getNeId() {
        return neId;
    }

    public void setNeId(String neId) {
        this.neId = neId;
    }

    public NodeDatas getNodeDatas() {
        return nodeDatas;
    }

    public void setNodeDatas(NodeDatas nodeDatas) {
        this.nodeDatas = nodeDatas;
    }

}
