/*
 * Owns the attestation timer stored as attest_timer in attest_group. At start-up it registers
 * AutoAttestationQuartzJobImpl with Quartz, and callers can later read the stored strategy or
 * change its begin time, time length and cycle. Changes go to the scheduler first and are saved
 * through the DAO only afterwards, so the saved row matches a schedule Quartz accepted.
 */
package com.huawei.trustcenter.trustattestationservice.object.quartz.timertask;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.cloudsop.trustattestationservice.model.UpdateScheduledTaskDto;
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
 * auto attestation task service
 *
 */
@Component
public class AutoAttestationTaskService {
    private static final Logger LOGGER = LoggerFactory.getLogger(AutoAttestationTaskService.class);

    private static final String TASK_GROUP = "attest_group";

    private static final String TASK_NAME = "attest_timer";

    @Autowired
    private TimeStrategyInfoDao timeStrategyInfoDao;

    @Autowired
    private Scheduler scheduler;

    /**
     * Trigger interval in minutes handed to AutoTask; the default of 1440 is one run a day, and
     * the value is independent of the strategy's cycle.
     */
    @Value("${hostIntegrity.auto.attestation.defaultIntervalMinute:1440}")
    private int defaultIntervalMinute;

    @PostConstruct
    public void initAutoAttestationTask() throws SchedulerException {
        LOGGER.info("init attestation task");
        TimeStrategyInfo timeStrategyInfo = timeStrategyInfoDao.getTimeStrategy(TASK_NAME, TASK_GROUP);
        try {
            // A failure here is only logged, so the bean still starts without the attestation
            // timer.
            AutoTask.initAutoAttestationTask(scheduler, defaultIntervalMinute, timeStrategyInfo,
                    AutoAttestationQuartzJobImpl.class);
        } catch (SchedulerException e) {
            LOGGER.error("init attest timer fail.");
        }
    }

    public void updateTask(UpdateScheduledTaskDto updateScheduledTaskDto)
            throws ServiceException {
        TimeStrategyInfo timeStrategyInfo = timeStrategyInfoDao.getTimeStrategy(TASK_NAME, TASK_GROUP);
        if (timeStrategyInfo == null) {
            throw new ServiceException();
        }
        // An update whose cycle, begin time and time length all match the stored values returns
        // early without touching Quartz or the database. The begin time is compared with equals on
        // the stored value, which therefore must be non-null.
        if ((timeStrategyInfo.getCycle() == updateScheduledTaskDto.getCycle())
                && timeStrategyInfo.getBeginTime().equals(updateScheduledTaskDto.getBeginTime())
                && (timeStrategyInfo.getTimeLength() == updateScheduledTaskDto.getTimeLength())) {
            LOGGER.error("no modify");
            return;
        }
        try {
            // The loaded strategy is updated in place first, so the same object handed to AutoTask
            // and then saved carries the new values.
            timeStrategyInfo.setBeginTime(updateScheduledTaskDto.getBeginTime());
            timeStrategyInfo.setTimeLength(updateScheduledTaskDto.getTimeLength());
            timeStrategyInfo.setCycle(updateScheduledTaskDto.getCycle());
            AutoTask.initAutoAttestationTask(scheduler, defaultIntervalMinute, timeStrategyInfo,
                    AutoAttestationQuartzJobImpl.class);
            timeStrategyInfoDao.updateTimeStrategy(timeStrategyInfo);
        } catch (SchedulerException e) {
            // The SchedulerException is logged and reported to the caller; nothing is saved.
            LOGGER.error("init attest timer fail.");
            throw new ServiceException();
        }
    }

    public TimeStrategyInfo queryAutoAttestationInterval()
            throws ServiceException {
        TimeStrategyInfo timeStrategyInfo = timeStrategyInfoDao.getTimeStrategy(TASK_NAME, TASK_GROUP);
        // A missing strategy row is reported as a ServiceException instead of a null result.
        if (timeStrategyInfo == null) {
            throw new ServiceException();
        }
        return timeStrategyInfo;
    }
}
