/*
 * Describes one node named in a certificate notification: its id, location, TPM name and
 * certificate status. Each is a string that Gson maps from a hyphenated JSON key, and NodeInfosDto
 * holds a list of these entries.
 */
package com.huawei.trustcenter.trustattestationservice.mq.dto.revoke;

import com.google.gson.annotations.SerializedName;

public class NodeInfoDto {

    @SerializedName("node-id")
    private String nodeId;

    @SerializedName("node-location")
    private String nodeLocation;

    @SerializedName("tpm-name")
    private String tpmName;

    /**
     * Kept as a free-form string; this class checks no set of allowed status values.
     */
    @SerializedName("cert-status")
    private String certStatus;

    public String getNodeId() {
        return nodeId;
    }

    public String getNodeLocation() {
        return nodeLocation;
    }

    public String getTpmName() {
        return tpmName;
    }

    public String getCertStatus() {
        return certStatus;
    }

    public void setNodeId(String nodeId) {
        this.nodeId = nodeId;
    }

    public void setNodeLocation(String nodeLocation) {
        this.nodeLocation = nodeLocation;
    }

    public void setTpmName(String tpmName) {
        this.tpmName = tpmName;
    }

    public void setCertStatus(String certStatus) {
        this.certStatus = certStatus;
    }

}
