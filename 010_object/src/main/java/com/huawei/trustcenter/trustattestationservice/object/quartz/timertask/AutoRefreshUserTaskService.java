/*
 * At bean startup, loads the stored time strategy for the user refresh timer. It then has AutoTask
 * register AutoRefreshUserQuartzJobImpl to fire every five minutes, replacing any job already
 * under the strategy's name and group.
 */
package com.huawei.trustcenter.trustattestationservice.object.quartz.timertask;

import com.huawei.trustcenter.trustattestationservice.object.dao.TimeStrategyInfoDao;
import com.huawei.trustcenter.trustattestationservice.object.model.TimeStrategyInfo;

import javax.annotation.PostConstruct;

import org.quartz.Job;
import org.quartz.Scheduler;
import org.quartz.SchedulerException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class AutoRefreshUserTaskService {
    private static final Logger LOGGER = LoggerFactory.getLogger(AutoRefreshUserTaskService.class);

    /**
     * These two constants only look up the stored strategy; AutoTask keys the Quartz job and
     * trigger by the name and group inside that strategy.
     */
    private static final String TASK_GROUP = "user_group";
    private static final String TASK_NAME = "user_refresh_timer";
    // refresh interval in minutes
    private static final int CYCLE_MINUTE = 5;

    @Autowired
    private TimeStrategyInfoDao timeStrategyInfoDao;

    @Autowired
    private Scheduler scheduler;

    /**
     * 初始化定时任务
     */
    @PostConstruct
    public void initTask() throws SchedulerException {
        LOGGER.info("init refresh data task");
        TimeStrategyInfo strategy = timeStrategyInfoDao.getTimeStrategy(TASK_NAME, TASK_GROUP);
        try {
            AutoTask.initAutoAttestationTask(scheduler, CYCLE_MINUTE, strategy,
                    (Class<? extends Job>) AutoRefreshUserQuartzJobImpl.class);
        } catch (SchedulerException e) {
            // Scheduling failures are only logged, so bean creation and application startup
            // continue without this task.
            LOGGER.error("init refresh timer fail");
        }
    }
}
