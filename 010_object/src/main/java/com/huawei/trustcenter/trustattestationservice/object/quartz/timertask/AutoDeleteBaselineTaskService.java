/*
 * At bean start-up, this loads the delete_baseline_timer strategy from delete_baseline_group and
 * registers AutoDeleteBaselineQuartzJobImpl with Quartz at a configured interval in minutes. A
 * scheduling failure is logged, and start-up goes on without the timer.
 */
package com.huawei.trustcenter.trustattestationservice.object.quartz.timertask;

import com.huawei.trustcenter.trustattestationservice.object.dao.TimeStrategyInfoDao;
import com.huawei.trustcenter.trustattestationservice.object.model.TimeStrategyInfo;

import javax.annotation.PostConstruct;

import org.quartz.Scheduler;
import org.quartz.SchedulerException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

/**
 * Automatically delete the baseline.
 *
 */
@Component
public class AutoDeleteBaselineTaskService {
    private static final Logger LOGGER = LoggerFactory.getLogger(AutoDeleteBaselineTaskService.class);

    private static final String TASK_GROUP = "delete_baseline_group";

    private static final String TASK_NAME = "delete_baseline_timer";

    @Autowired
    private TimeStrategyInfoDao timeStrategyInfoDao;

    @Autowired
    private Scheduler scheduler;

    /**
     * Interval in minutes; the default of 10080 is 7 × 1440, one run a week, and the strategy's
     * cycle plays no part in it.
     */
    @Value("${hostIntegrity.auto.attestation.defaultDeleteBaselineMinute:10080}")
    private int defaultDeleteBaselineMinute;

    @PostConstruct
    public void initDeleteBaselineTask() throws SchedulerException {
        LOGGER.info("init delete baseline task");
        TimeStrategyInfo timeStrategyInfo = timeStrategyInfoDao.getTimeStrategy(TASK_NAME, TASK_GROUP);
        try {
            // Enable the scheduled tasks to delete invalid baselines.
            AutoTask.initAutoAttestationTask(scheduler, defaultDeleteBaselineMinute, timeStrategyInfo,
                    AutoDeleteBaselineQuartzJobImpl.class);
        } catch (SchedulerException e) {
            LOGGER.error("init delete baseline task fail");
        }
    }
}
