package com.huawei.trustcenter.trustattestationservice.object.dao;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.huawei.cloudsop.trustattestationservice.config.DatabaseContext;
import com.huawei.trustcenter.trustattestationservice.object.model.TimeStrategyInfo;
import com.huawei.trustcenter.trustattestationservice.mq.dto.data.ScopeTypeEnum;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;

/**
 * The strategies of the timers and the end times of the data syncs.
 */
class TimeStrategyInfoDaoTest {
    private AnnotationConfigApplicationContext context;

    @BeforeEach
    void open() {
        context = DatabaseContext.open(TimeStrategyInfoDao.class, SyncTimeDao.class);
    }

    @AfterEach
    void close() {
        context.close();
    }

    @Test
    void everyTimerHasAStrategyAndAChangedOneSurvivesARestart() throws Exception {
        TimeStrategyInfoDao dao = context.getBean(TimeStrategyInfoDao.class);
        String[][] timers = {{"attest_timer", "attest_group"}, {"syn_all_timer", "syn_group"},
            {"syn_inc_timer", "syn_group"}, {"user_refresh_timer", "user_group"},
            {"send_sync_baseline_timer", "send_sync_baseline_group"}, {"delete_baseline_timer", "delete_baseline_group"}};
        for (String[] timer : timers) {
            TimeStrategyInfo strategy = dao.getTimeStrategy(timer[0], timer[1]);
            assertNotNull(strategy, timer[0]);
            assertEquals(timer[0], strategy.getTaskName());
            assertTrue(strategy.getCycle() >= 1, timer[0]);
            assertNotNull(strategy.getBeginTime(), timer[0]);
        }

        TimeStrategyInfo attest = dao.getTimeStrategy("attest_timer", "attest_group");
        attest.setCycle(3);
        attest.setBeginTime("05:30:00");
        attest.setTimeLength(2);
        assertEquals(1, dao.updateTimeStrategy(attest));
        DatabaseContext.restart(context);
        TimeStrategyInfo kept = dao.getTimeStrategy("attest_timer", "attest_group");
        assertEquals(3, kept.getCycle());
        assertEquals("05:30:00", kept.getBeginTime());
        assertEquals(2, kept.getTimeLength());
    }

    @Test
    void theLatestSyncTimeIsTheEndOfTheLastFullOrIncrementalSync() {
        SyncTimeDao dao = context.getBean(SyncTimeDao.class);
        assertNull(dao.findLatestSyncTime());
        dao.insertSyncTime(100L, ScopeTypeEnum.ALL);
        dao.insertSyncTime(200L, ScopeTypeEnum.INCREMENT);
        dao.insertSyncTime(300L, ScopeTypeEnum.SPECIFIC);
        assertEquals(200L, dao.findLatestSyncTime());
    }
}
