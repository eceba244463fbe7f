/*
 * Carries the outcome of one attestation report for a device: the trust state, an error code with
 * its detail, the update time held as text, and the list of per-PCR comparison results, all
 * through plain getters and setters with no logic.
 */
package com.huawei.trustcenter.trustattestationservice.object.model;

import com.huawei.trustcenter.trustattestationservice.utils.constant.TrustType;

import java.util.ArrayList;
import java.util.List;

public class ReportInfo {

    private Long id;

    private String deviceId;

    private TrustType trustStatus;
    /**
     * Error code
     */
    private String errorCode;

    /**
     * Error Details
     */
    private String errorCodeDetail;

    /**
     * updateTime
     */
    private String updateTime;

    /**
     * pcr value comparison result List
     */
    private List<PcrResultInfo> pcrResultInfos = new ArrayList<>();

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public TrustType getTrustStatus() {
        return trustStatus;
    }

    public void setTrustStatus(TrustType trustStatus) {
        this.trustStatus = trustStatus;
    }

    /**
     * Returns the live list, so callers may add results to it directly; it starts empty rather
     * than null.
     */
    public List<PcrResultInfo> getPcrResultInfos() {
        return pcrResultInfos;
    }

    /**
     * Replaces the list reference without copying it; passing null makes the getter return null
     * afterwards.
     */
    public void setPcrResultInfos(List<PcrResultInfo> pcrResultInfos) {
        this.pcrResultInfos = pcrResultInfos;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getErrorCodeDetail() {
        return errorCodeDetail;
    }

    public void setErrorCodeDetail(String errorCodeDetail) {
        this.errorCodeDetail = errorCodeDetail;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    /**
     * Stored as a String, unlike the numeric times in ObjectInfo, so no format is checked here.
     */
    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }
}
