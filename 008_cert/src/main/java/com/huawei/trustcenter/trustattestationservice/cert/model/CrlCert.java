package com.huawei.trustcenter.trustattestationservice.cert.model;

/**
 * One revoked certificate entry of a stored CRL.
 */
public class CrlCert {
    private long id;
    private long crlId;
    /**
     * Lower-case hex serial number of the revoked certificate.
     */
    private String serialNumber;
    /**
     * Revocation date in epoch milliseconds.
     */
    private long certRevocatinDate;
    /**
     * CRLReason ordinal, 0 when the entry gives no reason.
     */
    private int certRevocatinReason;

    public void setId(long id) {
        this.id = id;
    }
    public long getCrlId() {
        return crlId;
    }
    public void setCrlId(long crlId) {
        this.crlId = crlId;
    }
    public String getSerialNumber() {
        return serialNumber;
    }
    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }
    public long getCertRevocatinDate() {
        return certRevocatinDate;
    }
    public void setCertRevocatinDate(long certRevocatinDate) {
        this.certRevocatinDate = certRevocatinDate;
    }
    public int getCertRevocatinReason() {
        return certRevocatinReason;
    }
    public void setCertRevocatinReason(int certRevocatinReason) {
        this.certRevocatinReason = certRevocatinReason;
    }
}
