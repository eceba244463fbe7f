/*
 * Carries the details of one certificate, mostly as strings plus a CertType level and an expiry
 * Date, through plain accessors. Only the expiry date is copied on the way in and on the way out.
 * Every other value is stored and returned as given.
 */
package com.huawei.trustcenter.trustattestationservice.cert.dto;

import java.util.Date;

/**
 * 产品证书对象
 */
public class CertInfoDto {
  private String certSerialNum;

  private String certIssuer;

  private String certUser;

  /**
   * 证书的过期时间
   */
  private Date certExpireDate;

  private CertType certLevel;

  private String certOwner;

  private String certInfo;

  /**
   * 证书指纹
   */
  private String certFingerprint;

  /**
   * 证书库的密码
   */
  private String certStorePass;

  /**
   * 获取证书的过期时间
   *
   * @return 证书过期时间，克隆
   */
  public Date getCertExpireDate() {
    // A copy is handed out so that a caller who changes the returned Date cannot alter this
    // object's expiry. When no expiry was ever set, the result is null.
    if (certExpireDate != null) {
      return (Date) certExpireDate.clone();
    } else {
      return null;
    }
  }

  /**
   * 设置证书过期时间
   *
   * @param certExpireDate 证书过期时间
   */
  public void setCertExpireDate(Date certExpireDate) {
    // A null argument is ignored rather than stored, so once an expiry is set it cannot be cleared
    // back to null through this setter. A non-null Date is cloned, so later changes the caller
    // makes to its own Date do not reach this object.
    if (certExpireDate != null) {
      this.certExpireDate = (Date) certExpireDate.clone();
    }
  }

  public void setCertSerialNum(String certSerialNum) {
    this.certSerialNum = certSerialNum;
  }

  public void setCertIssuer(String certIssuer) {
    this.certIssuer = certIssuer;
  }

  public void setCertUser(String certUser) {
    this.certUser = certUser;
  }

  public void setCertLevel(CertType certLevel) {
    this.certLevel = certLevel;
  }

  public void setCertOwner(String certOwner) {
    this.certOwner = certOwner;
  }

  public void setCertInfo(String certInfo) {
    this.certInfo = certInfo;
  }

  public void setCertFingerprint(String certFingerprint) {
    this.certFingerprint = certFingerprint;
  }

  public void setCertStorePass(String certStorePass) {
    this.certStorePass = certStorePass;
  }

  public String getCertSerialNum() {
    return certSerialNum;
  }

  public String getCertIssuer() {
    return certIssuer;
  }

  public String getCertUser() {
    return certUser;
  }

  public CertType getCertLevel() {
    return certLevel;
  }

  public String getCertOwner() {
    return certOwner;
  }

  public String getCertInfo() {
    return certInfo;
  }

  public String getCertFingerprint() {
    return certFingerprint;
  }

  public String getCertStorePass() {
    return certStorePass;
  }
}
