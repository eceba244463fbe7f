/*
 * At bean startup, loads the stored time strategy for the send sync baseline timer. It hands that
 * strategy to AutoTask, which schedules AutoSendSyncBaselineQuartzJobImpl at a configurable
 * interval and replaces any job already registered under the strategy's name and group.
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
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

/**
 * auto send sync baseline task
 */
@Component
public class AutoSendSyncBaselineTaskService {
    private static final Logger LOGGER = LoggerFactory.getLogger(AutoSendSyncBaselineTaskService.class);

    private static final String TASK_GROUP = "send_sync_baseline_group";
    private static final String TASK_NAME = "send_sync_baseline_timer";

    @Autowired
    private TimeStrategyInfoDao timeStrategyInfoDao;

    @Autowired
    private Scheduler scheduler;

    // sync baseline period

    @Value("${hostIntegrity.auto.attestation.defaultIntervalMinute:1440}")
    private int defaultIntervalMinute;

    /**
     * init send sync baseline task
     */
    @PostConstruct
    public void initSendSyncBaselineTask() throws SchedulerException {
        LOGGER.info("init send sync baseline task");
        TimeStrategyInfo strategy = timeStrategyInfoDao.getTimeStrategy(TASK_NAME, TASK_GROUP);
        try {
            // The interval comes from hostIntegrity.auto.attestation.defaultIntervalMinute and
            // defaults to 1440 minutes, one firing per day. The first firing is at the strategy's
            // begin time, or two minutes from now when that is empty.
            AutoTask.initAutoAttestationTask(scheduler, defaultIntervalMinute, strategy,
                    (Class<? extends Job>) AutoSendSyncBaselineQuartzJobImpl.class);
        } catch (SchedulerException e) {
            // Only logged, so startup continues without this task.
            LOGGER.error("init send sync baseline task fail");
        }
    }
}
