/*
 * Search result holding SearchCertChainsDto chains and a count. Lombok @Data generates the
 * accessors, and because callSuper is true, equals and hashCode include the RequestErrorDto
 * members.
 */
package com.huawei.trustcenter.trustattestationservice.cert.dto;

import com.huawei.trustcenter.trustattestationservice.utils.entity.RequestErrorDto;

import lombok.Data;
import lombok.EqualsAndHashCode;

import java.util.List;

@Data
@EqualsAndHashCode(callSuper = true)
public class SearchCertDto extends RequestErrorDto {
  /**
   * 证书链信息
   */
  private List<SearchCertChainsDto> certChainsDtoList;

  /**
   * 证书链数量
   */
  private int totalNum;
}
