/*
 * Holds the four string filters of a certificate search, with plain accessors and no validation.
 */
package com.huawei.trustcenter.trustattestationservice.cert.dto;

public class SearchCertRequest {
  private String serviceId;

  private String lastLabel;

  /**
   * This is plain text rather than the CertType enum, so any value is accepted here, including one
   * that matches no constant.
   */
  private String certType;

  private String tenantId;

  public String getServiceId() {
    return serviceId;
  }

  public String getLastLabel() {
    return lastLabel;
  }

  public String getCertType() {
    return certType;
  }

  public String getTenantId() {
    return tenantId;
  }

  public void setServiceId(String serviceId) {
    this.serviceId = serviceId;
  }

  public void setLastLabel(String lastLabel) {
    this.lastLabel = lastLabel;
  }

  public void setCertType(String certType) {
    this.certType = certType;
  }

  public void setTenantId(String tenantId) {
    this.tenantId = tenantId;
  }
}
