/*
 * Groups a list of CertFile entries under a service id, a source and a tenant id. The list is kept
 * by reference, so changes the caller makes to its list after setDefaultCerts show up here.
 */
package com.huawei.trustcenter.trustattestationservice.cert.dto;

import java.util.List;

public class PresetedCerts {
  private String serviceId;

  private String source;

  private List<CertFile> defaultCerts;

  private String tenantId;

  public void setServiceId(String serviceId) {
    this.serviceId = serviceId;
  }

  public void setSource(String source) {
    this.source = source;
  }

  public void setDefaultCerts(List<CertFile> defaultCerts) {
    this.defaultCerts = defaultCerts;
  }

  public void setTenantId(String tenantId) {
    this.tenantId = tenantId;
  }

  public String getServiceId() {
    return serviceId;
  }

  public String getSource() {
    return source;
  }

  public List<CertFile> getDefaultCerts() {
    return defaultCerts;
  }

  public String getTenantId() {
    return tenantId;
  }
}
