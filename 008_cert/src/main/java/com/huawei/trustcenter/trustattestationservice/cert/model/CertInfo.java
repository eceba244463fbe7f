/*
 * Carries one stored certificate: its raw bytes plus issuer, subject, validity dates, serial,
 * owner group and alias. Dates and the byte array are copied on the way in and out, so callers
 * never share the mutable objects held here. toCertFile turns an instance into a CertFile with
 * Base64 content.
 */
package com.huawei.trustcenter.trustattestationservice.cert.model;

import com.huawei.trustcenter.trustattestationservice.cert.dto.CertFile;
import com.huawei.trustcenter.trustattestationservice.cert.dto.CertType;

import java.util.Base64;
import java.util.Date;

public class CertInfo {

    private Long id;

    private String certIssuer;

    /**
     * CertChangeProService fills this from the certificate's issued-to name, so it holds the
     * subject.
     */
    private String certUser;

    /**
     * Set from the certificate's validFrom value, so despite the name it marks the start of
     * validity.
     */
    private Date certIssuerDate;

    private Date certExpireDate;

    private CertType certLevel;

    private String certAlias;

    /**
     * Groups certificates for lookup: services query and replace stored certificates by this owner
     * name.
     */
    private String certOwner;

    private byte[] certInfo;

    private String certFingerprint;

    private String certStorePass;

    /**
     * CertChangeProService stores this as lowercase hex, e.g. a decimal serial 255 becomes ff.
     */
    private String certSerialNum;
    
    /**
     * @return String return the certSerialNum
     */
    public String getCertSerialNum() {
        return certSerialNum;
    }

    /**
     * @param certSerialNum the certSerialNum to set
     */
    public void setCertSerialNum(String certSerialNum) {
        this.certSerialNum = certSerialNum;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getCertIssuer() {
        return certIssuer;
    }

    public void setCertIssuer(String certIssuer) {
        this.certIssuer = certIssuer;
    }

    public Date getCertIssuerDate() {
        // Returns a clone so a caller mutating the Date cannot change the stored value; null
        // passes through.
        if (null != certIssuerDate) {
            return (Date) this.certIssuerDate.clone();
        } else {
            return null;
        }
    }

    public void setCertIssuerDate(Date certIssuerDate) {
        if (null != certIssuerDate) {
            this.certIssuerDate = (Date) certIssuerDate.clone();
        } else {
            this.certIssuerDate = null;
        }
    }

    public Date getCertExpireDate() {
        if (null != certExpireDate) {
            return (Date) this.certExpireDate.clone();
        } else {
            return null;
        }
    }

    public void setCertExpireDate(Date certExpireDate) {
        if (null != certExpireDate) {
            this.certExpireDate = (Date) certExpireDate.clone();
        } else {
            this.certExpireDate = null;
        }
    }

    public String getCertAlias() {
        return certAlias;
    }

    public void setCertUser(String certUser) {
        this.certUser = certUser;
    }

    public String getCertUser() {
        return certUser;
    }

    public void setCertAlias(String certAlias) {
        this.certAlias = certAlias;
    }

    public String getCertOwner() {
        return certOwner;
    }

    public void setCertOwner(String certOwner) {
        this.certOwner = certOwner;
    }

    public byte[] getCertInfo() {
        // A null field yields a new empty array rather than null, so callers such as toCertFile
        // can encode it without a null check; the setter still keeps null.
        if (null != certInfo) {
            return certInfo.clone();
        } else {
            return new byte[0];
        }
    }

    /**
     * setCertInfo
     * @param certInfo byte[] certInfo
     */
    public void setCertInfo(byte[] certInfo) {
        if (null != certInfo) {
            this.certInfo = certInfo.clone();
        } else {
            this.certInfo = null;
        }
    }

    public CertType getCertLevel() {
        return certLevel;
    }

    public void setCertLevel(CertType certLevel) {
        this.certLevel = certLevel;
    }
    
    public String getCertStorePass() {
        return certStorePass;
    }

    /**
     * setCertStorePass
     * @param certStorePass String certStorePass
     */
    public void setCertStorePass(String certStorePass) {
        this.certStorePass = certStorePass;
    }

    public String getCertFingerprint() {
        return certFingerprint;
    }

    public void setCertFingerprint(String certFingerprint) {
        this.certFingerprint = certFingerprint;
    }

    public CertFile toCertFile() {
        CertFile certFile = new CertFile();
        certFile.setCertName(this.certAlias);
        // The type and format are fixed strings, the content is the stored bytes Base64-encoded,
        // and the owner is carried as the remark.
        certFile.setCertType("TRUST");
        certFile.setContent(
                Base64.getEncoder().encodeToString(getCertInfo()));
        certFile.setFileFormat("PEM");
        certFile.setRemark(this.certOwner);
        return certFile;
    }
}
