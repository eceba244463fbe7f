/*
 * Holds one history entry: an int trust status (0 until set), an error code, and the attestation
 * time kept as a plain string, so no date parsing, formatting or copying happens here.
 */
package com.huawei.trustcenter.trustattestationservice.object.dto;

/**
 * history report data
 *
 */
public class HistoryReportDto {
    private int trustStatus;
    private String errorCode;
    private String attestTime;

    public int getTrustStatus() {
        return trustStatus;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public void setTrustStatus(int trustStatus) {
        this.trustStatus = trustStatus;
    }

    public String getAttestTime() {
        return attestTime;
    }

    public void setAttestTime(String attestTime) {
        this.attestTime = attestTime;
    }
}
