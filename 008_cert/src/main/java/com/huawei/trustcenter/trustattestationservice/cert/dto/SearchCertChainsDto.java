/*
 * Describes one certificate chain as a list of CertInfoDto entries with a count. totalNum is set
 * separately and is not derived from the list, so the two can differ.
 */
package com.huawei.trustcenter.trustattestationservice.cert.dto;

import java.util.List;

public class SearchCertChainsDto {
  /**
   * 每个证书链包含的证书信息
   */
  private List<CertInfoDto> certInfoDtoList;

  /**
   * 证书数量
   */
  private int totalNum;

  public List<CertInfoDto> getCertInfoDtoList() {
    return certInfoDtoList;
  }

  public void setCertInfoDtoList(List<CertInfoDto> certInfoDtoList) {
    this.certInfoDtoList = certInfoDtoList;
  }

  public int getTotalNum() {
    return totalNum;
  }

  public void setTotalNum(int totalNum) {
    this.totalNum = totalNum;
  }
}
