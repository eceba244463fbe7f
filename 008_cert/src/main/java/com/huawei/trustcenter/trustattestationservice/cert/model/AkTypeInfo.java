/*
 * Holds an attestation key type and an object type as plain ints, filled either through setters or
 * by copying both values from an AkTypeDto.
 */
package com.huawei.trustcenter.trustattestationservice.cert.model;

import com.huawei.cloudsop.trustattestationservice.model.AkTypeDto;

public class AkTypeInfo {
    
    private int objectType;
    
    /**
     * AkTypeService treats this as an AkType ordinal and compares it with AkType.LAK.ordinal().
     */
    private int akType;

    public AkTypeInfo() {
        
    }

    /**
     * AkTypeInfo
     * @param akTypeDto AkTypeDto akTypeDto
     */
    public AkTypeInfo(AkTypeDto akTypeDto) {
        this.akType = akTypeDto.getAkType();
        this.objectType = akTypeDto.getObjectType();
    }

    public int getObjectType() {
        return objectType;
    }

    public void setObjectType(int objectType) {
        this.objectType = objectType;
    }

    public int getAkType() {
        return akType;
    }

    public void setAkType(int akType) {
        this.akType = akType;
    }
    
    
    
}
