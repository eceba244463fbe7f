/*
 * Spring service that plugs the WIRELESS_TYPE object type into the asynchronous-task strategy base
 * class, and getObjectType returns the same static constant on every call.
 */
package com.huawei.trustcenter.trustattestationservice.object.quartz.timertask.impl;

import com.huawei.trustcenter.trustattestationservice.object.quartz.timertask.AsynchronousModeStrategy;
import com.huawei.trustcenter.trustattestationservice.utils.constant.ObjectType;

import org.springframework.stereotype.Service;

/**
 * Function: 无线通信业务异步任务策略
 */
@Service
public class WirelessStrategyImpl extends AsynchronousModeStrategy {
    private static final ObjectType OBJECT_TYPE = ObjectType.WIRELESS_TYPE;

    @Override
    public ObjectType getObjectType() {
        return OBJECT_TYPE;
    }
}
