/*
 * Reads the time strategy for a job name and group and writes a changed strategy back, both
 * through TimeStrategyInfoMapper.
 */
package com.huawei.trustcenter.trustattestationservice.object.dao;

import com.huawei.trustcenter.trustattestationservice.object.dao.mapper.TimeStrategyInfoMapper;
import com.huawei.trustcenter.trustattestationservice.object.model.TimeStrategyInfo;
import com.huawei.trustcenter.trustattestationservice.utils.dao.AbstractDao;

import org.springframework.stereotype.Component;

/**
 * 时间策略dao.
 *
 */
@Component
public class TimeStrategyInfoDao extends AbstractDao {

    /**
     * 查找运维指定时间策略.
     *
     * @param jobName
     *            任务名
     * @param jobGroup
     *            任务组
     * @return 策略
     */
    public TimeStrategyInfo getTimeStrategy(String jobName, String jobGroup) {
        TimeStrategyInfoMapper strategyInfoMapper = getMapper(TimeStrategyInfoMapper.class);
        // The job name and group are both passed in and together select the strategy.
        return strategyInfoMapper.getTimeStrategy(jobName, jobGroup);
    }

    /**
     * 更新运维时间配置.
     */
    public int updateTimeStrategy(TimeStrategyInfo timeStrategyInfo) {
        TimeStrategyInfoMapper strategyInfoMapper = getMapper(TimeStrategyInfoMapper.class);
        // The mapper's int result is passed back unchanged for the caller to check.
        return strategyInfoMapper.updateTimeStrategy(timeStrategyInfo);
    }
}
