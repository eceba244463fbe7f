/*
 * At bean start-up, this reads the stored full-sync timer strategy and registers it with Quartz,
 * so that AutoAllSynQuartzJobImpl runs once per cycle, counted in days. Under the NCE management
 * type, the stored cycle is replaced by a fixed 180 days before scheduling.
 */
package com.huawei.trustcenter.trustattestationservice.object.quartz.timertask;

import com.huawei.trustcenter.trustattestationservice.object.dao.TimeStrategyInfoDao;
import com.huawei.trustcenter.trustattestationservice.object.model.TimeStrategyInfo;
import com.huawei.trustcenter.trustattestationservice.utils.ConfigureService;
import com.huawei.trustcenter.trustattestationservice.utils.constant.NmsEnum;

import javax.annotation.PostConstruct;

import org.quartz.Scheduler;
import org.quartz.SchedulerException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * auto all sync data
 *
 */
@Component
public class AutoAllSynDataTaskService {
    private static final Logger LOGGER = LoggerFactory.getLogger(AutoAllSynDataTaskService.class);

    private static final String TASK_GROUP = "syn_group";

    private static final String TASK_NAME = "syn_all_timer";

    /**
     * Minutes in one day (60 * 24 = 1440), which the cycle in days is multiplied by; a cycle of 7
     * gives 10080 minutes.
     */
    private static final int MINUTE = 60 * 24;

    private static final int NCE_CYCLE_DAY = 180;

    @Autowired
    private Scheduler scheduler;

    @Autowired
    private TimeStrategyInfoDao timeStrategyInfoDao;

    @Autowired
    private ConfigureService configureService;

    @PostConstruct
    public void initSynTask() throws SchedulerException {
        LOGGER.info("init syn task");
        TimeStrategyInfo timeStrategyInfo = timeStrategyInfoDao.getTimeStrategy(TASK_NAME, TASK_GROUP);
        // The override changes only the in-memory strategy handed to the scheduler and is not
        // written back through the DAO.
        if (configureService.queryNmsType().getNmsType() == NmsEnum.NCE) {
            timeStrategyInfo.setCycle(NCE_CYCLE_DAY);
        }
        try {
            // The timer synchronizes all data once per cycle (in days).
            AutoTask.initAutoAttestationTask(scheduler, timeStrategyInfo.getCycle() * MINUTE, timeStrategyInfo,
                    AutoAllSynQuartzJobImpl.class);
        } catch (SchedulerException e) {
            // A scheduling failure is only logged, so bean start-up goes on without the timer.
            LOGGER.error("init syn all timer fail.");
        }
    }
}
