/*
 * Contract for one strategy per ObjectType: an implementation reports its type and executes a
 * given TimeStrategyInfo.
 */
package com.huawei.trustcenter.trustattestationservice.object.quartz.timertask;

import com.huawei.trustcenter.trustattestationservice.object.model.TimeStrategyInfo;
import com.huawei.trustcenter.trustattestationservice.utils.constant.ObjectType;

public interface ObjectStrategy {
    ObjectType getObjectType();

    /**
     * 执行策略
     */
    void executeStrategy(TimeStrategyInfo timeStrategyInfo);
}
