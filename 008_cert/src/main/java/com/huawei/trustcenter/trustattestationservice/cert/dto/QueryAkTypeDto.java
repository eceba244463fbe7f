/*
 * Pairs one AkTypeDto with the members inherited from RequestErrorDto. The akType stays null until
 * setAkType is called.
 */
package com.huawei.trustcenter.trustattestationservice.cert.dto;

import com.huawei.cloudsop.trustattestationservice.model.AkTypeDto;
import com.huawei.trustcenter.trustattestationservice.utils.entity.RequestErrorDto;

/**
 * model for QueryAkTypeDto.
 */
public class QueryAkTypeDto extends RequestErrorDto {
  private AkTypeDto akType;

  public AkTypeDto getAkType() {
    return akType;
  }

  public void setAkType(AkTypeDto akType) {
    this.akType = akType;
  }
}
