/*
 * Describes one node, using the same hyphenated key names for JSON through Gson and XML through
 * JAXB, so both formats read and write identical field names.
 */
package com.huawei.trustcenter.trustattestationservice.mq.dto;

import com.google.gson.annotations.SerializedName;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;

/**
 * FIELD access makes JAXB bind the private fields directly, so the getters and setters take no
 * part in XML mapping.
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class NodeInfo {
    /**
     * Node id
     */
    @XmlElement(name="node-id")
    @SerializedName("node-id")
    private String nodeId;

    @XmlElement(name="tpm-name")
    @SerializedName("tpm-name")
    private String tpmName;

    /**
     * Node physical index
     */
    @XmlElement(name="node-physical-index")
    @SerializedName("node-physical-index")
    private Integer nodePhysicalIndex;

    /**
     * Node location
     */
    @XmlElement(name="node-location")
    @SerializedName("node-location")
    private String nodeLocation;


    /**
     * The physical index defaults to 1. Gson and JAXB both construct through this no-arg
     * constructor, so input lacking node-physical-index keeps 1 while the other fields stay null.
     */
    public NodeInfo() {
        this.nodePhysicalIndex = 1;
    }

    public String getNodeId() {
        return nodeId;
    }

    public void setNodeId(String nodeId) {
        this.nodeId = nodeId;
    }

    public Integer getNodePhysicalIndex() {
        return nodePhysicalIndex;
    }

    public void setNodePhysicalIndex(Integer nodePhysicalIndex) {
        this.nodePhysicalIndex = nodePhysicalIndex;
    }

    public String getNodeLocation() {
        return nodeLocation;
    }

    public void setNodeLocation(String nodeLocation) {
        this.nodeLocation = nodeLocation;
    }

    public String getTpmName() {
        return tpmName;
    }

    public void setTpmName(String tpmName) {
        this.tpmName = tpmName;
    }

}
