package com.huawei.trustcenter.trustattestationservice.object.dao.mapper;

import com.huawei.trustcenter.trustattestationservice.object.model.TimeStrategyInfo;

import org.apache.ibatis.annotations.Param;

/**
 * TimeStrategyInfoMapper
 *
 */
public interface TimeStrategyInfoMapper {
    /**
     * getTimeStrategy
     *
     * @param taskName taskName
     * @param taskGroup taskGroup
     * @return TimeStrategyInfo
     */
    TimeStrategyInfo getTimeStrategy(@Param("taskName") String taskName, @Param("taskGroup") String taskGroup);

    /**
     * updateTimeStrategy
     *
     * @param timeStrategyInfo timeStrategyInfo
     * @return int
     */
    int updateTimeStrategy(TimeStrategyInfo timeStrategyInfo);
}
