/*
 * Supplies the NET_TYPE object type to the asynchronous-task strategy it extends, and is
 * registered as a Spring @Service bean like the host and wireless variants.
 */
package com.huawei.trustcenter.trustattestationservice.object.quartz.timertask.impl;

import com.huawei.trustcenter.trustattestationservice.object.quartz.timertask.AsynchronousModeStrategy;
import com.huawei.trustcenter.trustattestationservice.utils.constant.ObjectType;

import org.springframework.stereotype.Service;

/**
 * Function: 网络安全业务异步任务策略
 */
@Service
public class DataComStrategyImpl extends AsynchronousModeStrategy {
    private static final ObjectType OBJECT_TYPE = ObjectType.NET_TYPE;

    @Override
    public ObjectType getObjectType() {
        return OBJECT_TYPE;
    }
}
