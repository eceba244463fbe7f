/*
 * Spring service that reuses NetDeviceBaseServer for transport devices; its only override returns
 * ObjectType.TRANSPORT_TYPE.
 */
package com.huawei.trustcenter.trustattestationservice.object.service.impl;

import com.huawei.trustcenter.trustattestationservice.utils.constant.ObjectType;

import org.springframework.stereotype.Service;

/**
 * 传输设备
 */
@Service
public class TransportDeviceService extends NetDeviceBaseServer {

    private final ObjectType OBJECT_TYPE = ObjectType.TRANSPORT_TYPE;

    @Override
    public ObjectType getObjectType() {
        return this.OBJECT_TYPE;
    }

}
