/*
 * Holds a store type string and a string-to-string isolateType map, both set and read as given.
 * The map is shared with the caller, not copied.
 */
package com.huawei.trustcenter.trustattestationservice.cert.dto;

import java.util.Map;

public class SupportCertType {

  private String storeType;

  private Map<String, String> isolateType;

  public Map<String, String> getIsolateType() {
    return isolateType;
  }

  public void setIsolateType(Map<String, String> isolateType) {
    this.isolateType = isolateType;
  }

  public String getStoreType() {
    return storeType;
  }

  public void setStoreType(String storeType) {
    this.storeType = storeType;
  }
}
