/*
 * Ties a service id and a last label to a list of Cert entries, which Gson maps to JSON under the
 * names given in the annotations.
 */
package com.huawei.trustcenter.trustattestationservice.cert.dto;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 预置证书关联关系
 */
public class ServiceCerts {
  /**
   * The annotated names match the field names, so renaming a field leaves its JSON key unchanged.
   */
  @SerializedName("serviceId")
  private String serviceId;

  @SerializedName("lastLabel")
  private String lastLabel;

  @SerializedName("certs")
  private List<Cert> certs;

  public String getServiceId() {
    return serviceId;
  }

  public String getLastLabel() {
    return lastLabel;
  }

  public List<Cert> getCerts() {
    return certs;
  }

  public void setServiceId(String serviceId) {
    this.serviceId = serviceId;
  }

  public void setLastLabel(String lastLabel) {
    this.lastLabel = lastLabel;
  }

  public void setCerts(List<Cert> certs) {
    this.certs = certs;
  }
}
