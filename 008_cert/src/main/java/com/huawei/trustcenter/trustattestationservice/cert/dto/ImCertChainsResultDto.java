/*
 * Adds three plain string results to the members inherited from RequestErrorDto: a certificate
 * file name, plus the random value and signature algorithm documented below. The last two belong
 * together, because the algorithm is the one given when the random value was fetched.
 */
package com.huawei.trustcenter.trustattestationservice.cert.dto;

import com.huawei.trustcenter.trustattestationservice.utils.entity.RequestErrorDto;

/**
 * model for ImCertChainsResultDto.
 */
public class ImCertChainsResultDto extends RequestErrorDto {
  private String certFileName;

  /**
   * 白名单比对的随机数
   */
  private String fileRandom;

  /**
   * 获取随机数时指定的签名算法
   */
  private String signAlgorithm;

  public String getCertFileName() {
    return certFileName;
  }

  public void setCertFileName(String certFileName) {
    this.certFileName = certFileName;
  }

  public String getFileRandom() {
    return fileRandom;
  }

  public void setFileRandom(String fileRandom) {
    this.fileRandom = fileRandom;
  }

  public String getSignAlgorithm() {
    return signAlgorithm;
  }

  public void setSignAlgorithm(String signAlgorithm) {
    this.signAlgorithm = signAlgorithm;
  }
}
