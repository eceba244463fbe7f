/*
 * Wraps a list of AffectedService records. The list is stored and returned by reference, so it
 * stays null until it is set.
 */
package com.huawei.trustcenter.trustattestationservice.cert.dto;

import java.util.List;

/**
 * 返回受影响服务列表
 */
public class AffectedServicesDto {
  private List<AffectedService> affectedServices;

  public List<AffectedService> getAffectedServices() {
    return affectedServices;
  }

  public void setAffectedServices(List<AffectedService> affectedServices) {
    this.affectedServices = affectedServices;
  }
}
