/*
 * One past attestation record for a device, holding its trust status, error code and attest time,
 * keyed by a Long id. All fields are object types, so each reads null until set; plain getters and
 * setters wrap them.
 */
package com.huawei.trustcenter.trustattestationservice.object.model;

import com.huawei.trustcenter.trustattestationservice.utils.constant.TrustType;

/**
 * 历史度量记录
 */
public class HistoryReportInfo {
    private Long id;

    private String deviceId;

    private TrustType trustStatus;

    private String errorCode;

    /**
     * Boxed Long that stays null when unset, so callers must check it before unboxing.
     */
    private Long attestTime;

    public String getDeviceId() {
        return deviceId;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public TrustType getTrustStatus() {
        return trustStatus;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setTrustStatus(TrustType trustStatus) {
        this.trustStatus = trustStatus;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getAttestTime() {
        return attestTime;
    }

    public void setAttestTime(Long attestTime) {
        this.attestTime = attestTime;
    }
}
