/*
 * Spring service that plugs the HOST_TYPE object type into the asynchronous-task strategy base
 * class, returning the enum value directly rather than through a constant field.
 */
package com.huawei.trustcenter.trustattestationservice.object.quartz.timertask.impl;

import com.huawei.trustcenter.trustattestationservice.object.quartz.timertask.AsynchronousModeStrategy;
import com.huawei.trustcenter.trustattestationservice.utils.constant.ObjectType;

import org.springframework.stereotype.Service;

/**
 * Function: 服务器异步任务策略
 */
@Service
public class HostStrategyImpl extends AsynchronousModeStrategy {
    @Override
    public ObjectType getObjectType() {
        return ObjectType.HOST_TYPE;
    }
}
