/*
 * Records the status of one node together with its verify type, the times it was last verified and
 * updated as epoch milliseconds, and an error code that starts as "0". The three-argument
 * constructor stamps both times with the current clock, whereas the no-argument one leaves them at
 * 0 for the setters to fill. toString renders the record as one comma-separated line.
 */
package com.huawei.trustcenter.trustattestationservice.object.dto;

import com.huawei.trustcenter.trustattestationservice.mq.constant.NodeStatus;
import com.huawei.trustcenter.trustattestationservice.utils.DateUtil;
import com.huawei.trustcenter.trustattestationservice.utils.constant.VerifyEnum;

import java.util.Date;

/**
 * node information
 *
 */
public class NodeStatusInfo {
    /**
     * neId The node ID
     */
    private String neId;

    /**
     * NodeStatus The node status
     */
    private NodeStatus nodeStatus;

    /**
     * updateTime  update time
     */
    private long updateTime;

    /**
     * verifyTime  verify time
     */
    private long verifyTime;

    /**
     * VerifyEnum verify type
     */
    private VerifyEnum verifyEnum;

    /**
     * errorCode the error code
     */
    private String errorCode = "0";

    /**
     * node information
     */
    public NodeStatusInfo() {
    }

    /**
     * node information
     *
     * @param neId         neId The node ID
     * @param nodeStatus   nodeStatus The node status
     * @param verifyEnum   verifyEnum verify type
     */
    public NodeStatusInfo(String neId, NodeStatus nodeStatus, VerifyEnum verifyEnum) {
        this.neId = neId;
        this.nodeStatus = nodeStatus;
        this.verifyEnum = verifyEnum;
        // Both times come from separate clock reads, so they can differ by a millisecond; in a
        // fresh record verifyTime equals or is just after updateTime.
        this.updateTime = System.currentTimeMillis();
        this.verifyTime = System.currentTimeMillis();
    }

    @Override
    public String toString() {
        // Appends id, verify type, status code, verify time, update time and error code in that
        // order, separated by commas with no escaping, so a comma inside neId or the error code
        // shifts the fields that follow.
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(this.neId);
        stringBuilder.append(",");
        stringBuilder.append(verifyEnum);
        stringBuilder.append(",");
        // nodeStatus must be set first: after the no-argument constructor without setNodeStatus,
        // this call throws NullPointerException.
        stringBuilder.append(nodeStatus.getStatus());
        stringBuilder.append(",");
        // Times go through DateUtil.formatDateLocale; a never-set time of 0 is formatted as new
        // Date(0).
        stringBuilder.append(DateUtil.formatDateLocale(new Date(this.verifyTime)));
        stringBuilder.append(",");
        stringBuilder.append(DateUtil.formatDateLocale(new Date(this.updateTime)));
        stringBuilder.append(",");
        stringBuilder.append(this.errorCode);

        return stringBuilder.toString();
    }

    public String getNeId() {
        return neId;
    }

    public NodeStatus getNodeStatus() {
        return nodeStatus;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public long getVerifyTime() {
        return verifyTime;
    }

    public VerifyEnum getVerifyEnum() {
        return verifyEnum;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public void setNeId(String neId) {
        this.neId = neId;
    }

    public void setNodeStatus(NodeStatus nodeStatus) {
        this.nodeStatus = nodeStatus;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public void setVerifyTime(long verifyTime) {
        this.verifyTime = verifyTime;
    }

    public void setVerifyEnum(VerifyEnum verifyEnum) {
        this.verifyEnum = verifyEnum;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }
}
