/*
 * Describes one board of a remote object as a mutable record: identifiers, slot and port, an
 * attestation-enable flag, integer trust and authentication statuses, PCR bank and BIOS details,
 * the latest error code and attestation time, and the key of the related object record. Only the
 * attestation time is copied on the way in and out, because Date is mutable; every other field is
 * stored and returned as given. NetBoardInfoDto extends it without adding fields.
 */
package com.huawei.trustcenter.trustattestationservice.object.dto;

import java.util.Date;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * the board information
 *
 */
public class NewBoardInfoDto {
    private static final Logger log = LoggerFactory.getLogger(NewBoardInfoDto.class);
    /**
     * board primary key
     */
    private String id;
    /**
     * board name
     */
    private String boardName;
    /**
     * board serial number
     */
    private String boardId;
    /**
     * slot number
     */
    private String slotNumber;
    /**
     * port number
     */
    private int port;
    /**
     * whether attestation is enabled
     */
    private boolean attestationEnable;
    /**
     * board trust status
     */
    private int boardTrustStatus;
    /**
     * board authentication status
     */
    private int authenticationStatus;
    /**
     * the pcr banks of the board
     */
    private String pcrBanks;
    /**
     * error code
     */
    private String errorCode;
    /**
     * attestation time
     */
    private Date attestTime;
    /**
     * node type
     */
    private String nodeType;
    /**
     * PCR device name
     */
    private String pcrComName;
    /**
     * BIOS version
     */
    private String biosVersion;
    /**
     * BIOS manufacturer
     */
    private String biosVendor;
    /**
     * primary key of the related object information
     */
    private Long objectInfoId;

    /**
     * Stores a clone, so a caller who later changes its Date does not move this board's
     * attestation time; passing null clears the time rather than throwing.
     */
    public void setAttestTime(Date attestTime) {
        if (attestTime != null) {
            this.attestTime = (Date) attestTime.clone();
        } else {
            this.attestTime = null;
        }
    }

    /**
     * Hands out a clone, so changing the returned Date leaves the stored time intact; returns null
     * when no time was set.
     */
    public Date getAttestTime() {
        if (this.attestTime != null) {
            return (Date) this.attestTime.clone();
        } else {
            return null;
        }
    }

    public String getId() {
        return id;
    }

    public String getBoardName() {
        return boardName;
    }

    public String getBoardId() {
        return boardId;
    }

    public String getSlotNumber() {
        return slotNumber;
    }

    /**
     * Primitive int, so an unset port reads as 0 rather than null.
     */
    public int getPort() {
        return port;
    }

    /**
     * Attestation is off (false) until setAttestationEnable(true) is called.
     */
    public boolean isAttestationEnable() {
        return attestationEnable;
    }

    /**
     * Status is a raw int with no range check; an unset board reads 0.
     */
    public int getBoardTrustStatus() {
        return boardTrustStatus;
    }

    /**
     * Same raw-int rule as the trust status, defaulting to 0.
     */
    public int getAuthenticationStatus() {
        return authenticationStatus;
    }

    public String getPcrBanks() {
        return pcrBanks;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getNodeType() {
        return nodeType;
    }

    public String getPcrComName() {
        return pcrComName;
    }

    public String getBiosVersion() {
        return biosVersion;
    }

    public String getBiosVendor() {
        return biosVendor;
    }

    /**
     * Boxed Long, so unlike the int fields it can be null when no related object was linked.
     */
    public Long getObjectInfoId() {
        return objectInfoId;
    }

    /**
     * The id is a String primary key, separate from boardId, which holds the serial number.
     */
    public void setId(String id) {
        this.id = id;
    }

    public void setBoardName(String boardName) {
        this.boardName = boardName;
    }

    public void setBoardId(String boardId) {
        this.boardId = boardId;
    }

    public void setSlotNumber(String slotNumber) {
        this.slotNumber = slotNumber;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public void setAttestationEnable(boolean attestationEnable) {
        this.attestationEnable = attestationEnable;
    }

    public void setBoardTrustStatus(int boardTrustStatus) {
        this.boardTrustStatus = boardTrustStatus;
    }

    public void setAuthenticationStatus(int authenticationStatus) {
        this.authenticationStatus = authenticationStatus;
    }

    public void setPcrBanks(String pcrBanks) {
        this.pcrBanks = pcrBanks;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public void setNodeType(String nodeType) {
        this.nodeType = nodeType;
    }

    public void setPcrComName(String pcrComName) {
        this.pcrComName = pcrComName;
    }

    public void setBiosVersion(String biosVersion) {
        this.biosVersion = biosVersion;
    }

    public void setBiosVendor(String biosVendor) {
        this.biosVendor = biosVendor;
    }

    public void setObjectInfoId(Long objectInfoId) {
        this.objectInfoId = objectInfoId;
    }
}
