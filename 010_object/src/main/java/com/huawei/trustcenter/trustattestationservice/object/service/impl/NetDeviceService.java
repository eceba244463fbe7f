/*
 * Network-device service: inherits deviceDetail from NetDeviceBaseServer and identifies itself as
 * ObjectType.NET_TYPE through getObjectType.
 */
package com.huawei.trustcenter.trustattestationservice.object.service.impl;

import com.huawei.trustcenter.trustattestationservice.utils.constant.ObjectType;

import org.springframework.stereotype.Service;

/**
 * 网络设备业务处理类
 */
@Service
public class NetDeviceService extends NetDeviceBaseServer {
    private final ObjectType OBJECT_TYPE = ObjectType.NET_TYPE;

    /**
     * 返回对象类型
     *
     * @return ObjectType type
     */
    @Override
    public ObjectType getObjectType() {
        return OBJECT_TYPE;
    }
}
