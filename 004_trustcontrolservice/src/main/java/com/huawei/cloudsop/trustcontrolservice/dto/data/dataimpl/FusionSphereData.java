/*
 * Network-element record whose check accepts anything; getData parses JSON with Gson and always
 * sets the native id to the NE id, replacing any native-id value in the input.
 */
package com.huawei.cloudsop.trustcontrolservice.dto.data.dataimpl;

import com.google.gson.Gson;

public class FusionSphereData extends NetElementData {
    @Override
    public boolean check() {
        return true;
    }

    public static FusionSphereData getData(String syncData) {
        FusionSphereData fusionSphereData = new Gson().fromJson(syncData, FusionSphereData.class);
        fusionSphereData.setNativeId(fusionSphereData.getNeId());
        return fusionSphereData;
    }
}
