package com.huawei.trustcenter.trustattestationservice.cert.dto;

/**
 * One preset certificate file sent to the certificate management service.
 */
public class CertFile {
  private String certName;

  private String certType;

  /**
   * Base64 of the certificate bytes
   */
  private String content;

  private String fileFormat;

  private String remark;

  public void setCertName(String certName) {
    this.certName = certName;
  }

  public void setCertType(String certType) {
    this.certType = certType;
  }

  public void setContent(String content) {
    this.content = content;
  }

  public void setFileFormat(String fileFormat) {
    this.fileFormat = fileFormat;
  }

  public void setRemark(String remark) {
    this.remark = remark;
  }
}
