package com.huawei.trustcenter.trustattestationservice.object.dto;

import com.huawei.trustcenter.trustattestationservice.mq.dto.NodeInfo;
import com.huawei.trustcenter.trustattestationservice.utils.constant.VerifyEnum;

import java.util.List;

/**
 * attestation back the return data, use mq send to attestation server
 *
 */
public class AttestMqDto {
    /**
     * the node id which is related to resource service or business service remote attestation
     */
    private String neId;
    /**
     * the source switch
     */
    private VerifyEnum verifyEnum;
    /**
     * the collection of related node id and related remote boards
     */
    private List<NodeInfo> nodeList;

    /**
     * Leaves every field null until the setters are called.
     */
    public AttestMqDto() {
    }

    /**
     * attestation back the return data, use mq send to attestation server
     *
     * @param neId         the node id which is related to resource service or business service remote attestation
     * @param verifyEnum   verifyEnum the source switch
     * @param nodeInfoList the collection of related node id and related remote boards
     */
    public AttestMqDto(String neId, VerifyEnum verifyEnum,
                       List<NodeInfo> nodeInfoList) {
        this.neId = neId;
        this.verifyEnum = verifyEnum;
        // The list is stored by reference, not copied, so later changes the caller makes to it
        // show up in this object.
        this.nodeList = nodeInfoList;
    }

    public String getNeId() {
        return neId;
    }

    public void setNeId(String neId) {
        this.neId = neId;
    }

    public VerifyEnum getVerifyEnum() {
        return verifyEnum;
    }

    public void setVerifyEnum(VerifyEnum verifyEnum) {
        this.verifyEnum = verifyEnum;
    }

    public List<NodeInfo> getNodeList() {
        // Returns the stored list itself; editing it changes this object.
        return nodeList;
    }

    public void setNodeList(List<NodeInfo> nodeList) {
        this.nodeList = nodeList;
    }
}
