/*
 * Routes a TimeStrategyInfo to the ObjectStrategy bean registered for an ObjectType, with the map
 * built from every ObjectStrategy bean Spring injects.
 */
package com.huawei.trustcenter.trustattestationservice.object.quartz.timertask;

import com.huawei.trustcenter.trustattestationservice.object.model.TimeStrategyInfo;
import com.huawei.trustcenter.trustattestationservice.utils.constant.ObjectType;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class StrategyService {
    private Map<ObjectType, ObjectStrategy> strategy;

    /**
     * 初始化策略
     */
    public StrategyService(@Autowired List<ObjectStrategy> strategies) {
        // Collectors.toMap throws IllegalStateException when two strategies report the same
        // ObjectType, which fails bean creation.
        strategy = strategies.stream().collect(Collectors.toMap(ObjectStrategy::getObjectType, s -> s));
    }

    /**
     * 运行时间策略
     */
    public void executeStrategy(TimeStrategyInfo timeStrategyInfo, ObjectType objectType) {
        ObjectStrategy temp = strategy.get(objectType);
        // A type with no registered strategy is ignored without error.
        if (temp == null) {
            return;
        }
        temp.executeStrategy(timeStrategyInfo);
    }
}
