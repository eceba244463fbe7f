/*
 * Spring service that reuses NetDeviceBaseServer for wireless devices; its only override returns
 * ObjectType.WIRELESS_TYPE.
 */
package com.huawei.trustcenter.trustattestationservice.object.service.impl;

import com.huawei.trustcenter.trustattestationservice.utils.constant.ObjectType;

import org.springframework.stereotype.Service;

/**
 * 无线设备
 */
@Service
public class WirelessDeviceService extends NetDeviceBaseServer {

    private final ObjectType objectType = ObjectType.WIRELESS_TYPE;

    @Override
    public ObjectType getObjectType() {
        return this.objectType;
    }
}
