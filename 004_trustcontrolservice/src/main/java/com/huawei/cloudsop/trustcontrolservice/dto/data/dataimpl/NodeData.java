package com.huawei.cloudsop.trustcontrolservice.dto.data.dataimpl;

import com.google.gson.annotations.SerializedName;

/**
 * Common fields of node (board) data. They are protected so that subclass checks read them
 * directly. Gson binds each through its hyphenated JSON key, the keys trustattestationservice
 * reads; nodeStatus is read from "node-config-status".
 */
public abstract class NodeData extends DataInfo {
    @SerializedName("node-id")
    protected String nodeId;
    @SerializedName("ne-id")
    protected String neId;
    @SerializedName("node-config-status")
    protected String nodeStatus;
    @SerializedName("node-name")
    protected String nodeName;
    @SerializedName("node-location")
    protected String nodeLocation;
    @SerializedName("tpm-name")
    protected String tpmName;
    @SerializedName("tpm-hash-algorithm-id")
    protected String tpmHashAlgorithmId;
    @SerializedName("node-type")
    protected String nodeType;
    @SerializedName("bios-version")
    protected String biosVersion;
    @SerializedName("bios-vendor")
    protected String biosVendor;
    @SerializedName("node-vendor")
    protected String nodeVendor;
}
