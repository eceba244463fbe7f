/*
 * Schedules the incremental data sync job AutoIncSynQuartzJobImpl from the syn_inc_timer strategy
 * in syn_group, repeating once per cycle in days. At start-up the stored strategy is used as is.
 * updateSynDataTask shifts the begin time by a configured number of hours, reschedules, and saves
 * the strategy only after that. The stored begin time keeps only the HH:mm:ss part.
 */
package com.huawei.trustcenter.trustattestationservice.object.quartz.timertask;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.trustcenter.trustattestationservice.object.dao.TimeStrategyInfoDao;
import com.huawei.trustcenter.trustattestationservice.object.model.TimeStrategyInfo;
import com.huawei.trustcenter.trustattestationservice.utils.DateUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.annotation.PostConstruct;

import org.quartz.Scheduler;
import org.quartz.SchedulerException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

/**
 * AutoIncSynDataTaskService
 *
 */
@Component
public class AutoIncSynDataTaskService {

    private static final Logger LOGGER = LoggerFactory.getLogger(AutoIncSynDataTaskService.class);

    private static final String TASK_GROUP = "syn_group";

    private static final String TASK_NAME = "syn_inc_timer";

    /**
     * Minutes per day, 1440; a cycle of 1 day gives an interval of 1440 minutes.
     */
    private static final int MINUTE = 60 * 24;

    /**
     * Hours passed to DateUtil.dateFormer together with the parsed begin time; 1 by default.
     */
    @Value("${hostIntegrity.auto.inc.syn.data.before.hours:1}")
    private int autoIncSynDataBeforeHours;

    @Autowired
    private TimeStrategyInfoDao timeStrategyInfoDao;

    @Autowired
    private Scheduler scheduler;

    @PostConstruct
    public void initSynDataTask() throws SchedulerException {
        LOGGER.info("init syn inc data task");
        TimeStrategyInfo timeStrategyInfo = timeStrategyInfoDao.getTimeStrategy(TASK_NAME, TASK_GROUP);
        try {
            // Initiate a scheduled task to synchronize incremental data once per cycle (in days).
            AutoTask.initAutoAttestationTask(scheduler, timeStrategyInfo.getCycle() * MINUTE, timeStrategyInfo,
                    AutoIncSynQuartzJobImpl.class);
        } catch (SchedulerException e) {
            LOGGER.error("init syn syc timer fail");
        }
    }

    public void updateSynDataTask(String beginTime) throws ServiceException {
        TimeStrategyInfo timeStrategyInfo = timeStrategyInfoDao.getTimeStrategy(TASK_NAME, TASK_GROUP);
        try {
            timeStrategyInfo.setBeginTime(getFormerHour(beginTime));
            AutoTask.initAutoAttestationTask(scheduler, timeStrategyInfo.getCycle() * MINUTE, timeStrategyInfo,
                    AutoIncSynQuartzJobImpl.class);
            timeStrategyInfoDao.updateTimeStrategy(timeStrategyInfo);
        } catch (ServiceException | SchedulerException e) {
            LOGGER.error("update syn syc timer fail");
            throw new ServiceException(e);
        }
    }

    private String getFormerHour(String beginTime) throws ServiceException {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            // beginTime must parse through DateUtil.dateToLong; a ParseException or a
            // NullPointerException becomes a ServiceException.
            Date date = DateUtil.dateToLong(beginTime);
            Date formerHour = DateUtil.dateFormer(date, autoIncSynDataBeforeHours);
            // Formatting with yyyy-MM-dd HH:mm:ss and splitting on the single space puts the date
            // in time[0] and the time of day, such as 01:30:00, in time[1].
            String[] time = sdf.format(formerHour).split(" ");
            return time[1];
        } catch (ParseException | NullPointerException e) {
            LOGGER.error("parse error");
            throw new ServiceException(e);
        }
    }
}
