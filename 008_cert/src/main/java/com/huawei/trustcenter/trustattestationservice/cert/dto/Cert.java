package com.huawei.trustcenter.trustattestationservice.cert.dto;

/**
 * One certificate or CRL of a certificate service, as returned by the certificate management
 * service. Dates are epoch milliseconds and the serial number is decimal.
 */
public class Cert {
  /**
   * TRUST or CRL
   */
  private String certType;

  /**
   * Base64 of the DER content
   */
  private String content;

  private String serialNumber;

  private String issuedBy;

  private String issuedTo;

  private String validFrom;

  private String validTo;

  private String certName;

  public String getCertType() {
    return certType;
  }

  public String getContent() {
    return content;
  }

  public String getSerialNumber() {
    return serialNumber;
  }

  public String getIssuedBy() {
    return issuedBy;
  }

  public String getIssuedTo() {
    return issuedTo;
  }

  public String getValidFrom() {
    return validFrom;
  }

  public String getValidTo() {
    return validTo;
  }

  public String getCertName() {
    return certName;
  }
}
