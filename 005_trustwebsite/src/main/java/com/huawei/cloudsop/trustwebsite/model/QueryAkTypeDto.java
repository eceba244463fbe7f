/*
 * Wraps one AkTypeDto next to the inherited error fields; the nested object is null when the body
 * lacks it.
 */
package com.huawei.cloudsop.trustwebsite.model;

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
