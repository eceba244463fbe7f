/*
 * Holds one attestation log entry as three strings: when the attestation ran, the trust status and
 * an error code, each read and written through plain accessors with no checks.
 */
package com.huawei.cloudsop.trustwebsite.dto;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AttestationLogContext {
    private static final Logger log = LoggerFactory.getLogger(AttestationLogContext.class);

    /**
     * Kept as text, so its format is whatever the caller supplies and nothing here parses it.
     */
    private String attestTime;
    private String trustStatus;
    private String errorCode;

    public String getAttestTime() {
        return attestTime;
    }

    public String getTrustStatus() {
        return trustStatus;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public void setAttestTime(String attestTime) {
        this.attestTime = attestTime;
    }

    public void setTrustStatus(String trustStatus) {
        this.trustStatus = trustStatus;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }
}
