package com.huawei.trustcenter.trustattestationservice.cert.dto;

/**
 * Used as the type of CertInfoDto's certLevel. OTHER stands for any other type.
 */
public enum CertType {
  /**
   * A类型的的证书
   */
  ROOT_TYPE,
  /**
   * B类型的的证书
   */
  SECOND_TYPE,
  /**
   * C类型的的证书
   */
  THIRD_TYPE,
  /**
   * D类型的的证书
   */
  FOUR_TYPE,
  /**
   * E类型的的证书
   */
  FIVE_TYPE,
  /**
   * 其他
   */
  OTHER;
}
