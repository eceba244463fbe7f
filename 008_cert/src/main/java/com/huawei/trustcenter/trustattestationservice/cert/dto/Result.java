package com.huawei.trustcenter.trustattestationservice.cert.dto;

import java.util.List;

/**
 * Answer of the certificate management service: a return code and the certificates per service.
 */
public class Result {
  private int returnCode;

  private List<ServiceCerts> data;

  public int getReturnCode() {
    return returnCode;
  }

  public List<ServiceCerts> getData() {
    return data;
  }
}
