/*
 * Describes one node as a JSON record, adding node identity, owning ne-id, status, name, location,
 * TPM details, type, and BIOS and vendor data to the fields inherited from DataInfo. Every field
 * is a String mapped by @SerializedName, and nodeStatus is the only one whose key,
 * node-config-status, differs from its Java name beyond hyphenation.
 */
package com.huawei.trustcenter.trustattestationservice.mq.dto.data;

import com.google.gson.annotations.SerializedName;

import lombok.Getter;
import lombok.Setter;

/**
 * The ne-id key is shared with NetElementData, so a node and a network element record carry the
 * same identifier under one name.
 */
@Getter
@Setter
public class NodeData extends DataInfo{
    /**
     * 节点id
     */
    @SerializedName("node-id")
    private String nodeId;

    /**
     * 网元id
     */
    @SerializedName("ne-id")
    private String neId;

    /**
     * 节点状态
     */
    @SerializedName("node-config-status")
    private String nodeStatus;

    /**
     * 节点名字
     */
    @SerializedName("node-name")
    private String nodeName;

    /**
     * 节点位置
     */
    @SerializedName("node-location")
    private String nodeLocation;

    /**
     * tpm名字
     */
    @SerializedName("tpm-name")
    private String tpmName;

    /**
     * tpm算法
     */
    @SerializedName("tpm-hash-algorithm-id")
    private String tpmHashAlgorithmId;

    /**
     * 节点类型
     */
    @SerializedName("node-type")
    private String nodeType;

    /**
     * bios版本
     */
    @SerializedName("bios-version")
    private String biosVersion;

    /**
     * bios供应商
     */
    @SerializedName("bios-vendor")
    private String biosVendor;

    /**
     * 节点供应商
     */
    @SerializedName("node-vendor")
    private String nodeVendor;
}
