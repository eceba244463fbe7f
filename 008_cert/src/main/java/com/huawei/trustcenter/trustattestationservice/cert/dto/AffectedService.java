/*
 * Holds one affected service record as four independent text fields, each set and read through
 * plain accessors with no checks. Any field that was never set is null. This includes the service
 * id, tenant id, updated label and last update.
 */
package com.huawei.trustcenter.trustattestationservice.cert.dto;

public class AffectedService {
  private String affectedServiceId;

  private String updatedLabel;

  private String lastUpdate;

  private String tenantId;

  public void setAffectedServiceId(String affectedServiceId) {
    this.affectedServiceId = affectedServiceId;
  }

  public void setUpdatedLabel(String updatedLabel) {
    this.updatedLabel = updatedLabel;
  }

  public void setLastUpdate(String lastUpdate) {
    this.lastUpdate = lastUpdate;
  }

  public void setTenantId(String tenantId) {
    this.tenantId = tenantId;
  }

  public String getAffectedServiceId() {
    return affectedServiceId;
  }

  public String getUpdatedLabel() {
    return updatedLabel;
  }

  public String getLastUpdate() {
    return lastUpdate;
  }

  public String getTenantId() {
    return tenantId;
  }
}
