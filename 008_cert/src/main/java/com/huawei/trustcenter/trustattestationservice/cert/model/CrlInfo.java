/*
 * Holds one certificate revocation list record: its issuer, two timestamps, the owner group it
 * belongs to and its revoked entries.
 */
package com.huawei.trustcenter.trustattestationservice.cert.model;

import java.util.ArrayList;
import java.util.List;

public class CrlInfo {
    private long id;
    private String issuerBy;
    /**
     * Both longs come straight from the numeric validFrom and validTo strings that
     * CertChangeProService also turns into Dates for certificates.
     */
    private long validDate;
    private long crlDate;
    private String crlOwner;
    /**
     * Starts as an empty list so a fresh instance never returns null; the getter hands out the
     * live list and the setter accepts null.
     */
    private List<CrlCert> crlCerts = new ArrayList<>();
    
    public long getId() {
        return id;
    }
    public void setId(long id) {
        this.id = id;
    }
    public String getIssuerBy() {
        return issuerBy;
    }
    public void setIssuerBy(String issuerBy) {
        this.issuerBy = issuerBy;
    }
    public long getValidDate() {
        return validDate;
    }
    public void setValidDate(long validDate) {
        this.validDate = validDate;
    }
    public long getCrlDate() {
        return crlDate;
    }
    public void setCrlDate(long crlDate) {
        this.crlDate = crlDate;
    }
    public List<CrlCert> getCrlCerts() {
        return crlCerts;
    }
    public void setCrlCerts(List<CrlCert> crlCerts) {
        this.crlCerts = crlCerts;
    }
    public String getCrlOwner() {
        return crlOwner;
    }
    public void setCrlOwner(String crlOwner) {
        this.crlOwner = crlOwner;
    }
}
