/*
 * Network-element record whose check accepts anything; getData parses JSON with Gson and always
 * overwrites the native id with the NE id.
 */
package com.huawei.cloudsop.trustcontrolservice.dto.data.dataimpl;

import com.google.gson.Gson;

public class VirtualNetData extends NetElementData {
    @Override
    public boolean check() {
        return true;
    }

    public static VirtualNetData getData(String syncData) {
        VirtualNetData netData = new Gson().fromJson(syncData, VirtualNetData.class);
        netData.setNativeId(netData.getNeId());
        return netData;
    }
}
