/*
 * Checks that a timer strategy edited through TimeStrategyInfoDao is still there after
 * DatabaseContext.restart. Also checks which sync kinds SyncTimeDao counts when it reports the
 * latest sync time. Each test opens its own context and closes it afterwards.
 */
package com.huawei.trustcenter.trustattestationservice.object.dao;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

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
    void aChangedStrategySurvivesARestart() throws Exception {
        TimeStrategyInfoDao dao = context.getBean(TimeStrategyInfoDao.class);
        // The strategy is read without being inserted first, so the attest timer strategy must
        // already exist when the context opens. updateTimeStrategy then reports one row changed.
        TimeStrategyInfo attest = dao.getTimeStrategy("attest_timer", "attest_group");
        attest.setCycle(3);
        attest.setBeginTime("05:30:00");
        attest.setTimeLength(2);
        assertEquals(1, dao.updateTimeStrategy(attest));
        DatabaseContext.restart(context);
        // The DAO fetched before the restart is used again after it.
        TimeStrategyInfo kept = dao.getTimeStrategy("attest_timer", "attest_group");
        assertEquals(3, kept.getCycle());
        assertEquals("05:30:00", kept.getBeginTime());
        assertEquals(2, kept.getTimeLength());
    }

    @Test
    void theLatestSyncTimeIsTheEndOfTheLastFullOrIncrementalSync() {
        SyncTimeDao dao = context.getBean(SyncTimeDao.class);
        // Null before any sync time has been inserted.
        assertNull(dao.findLatestSyncTime());
        dao.insertSyncTime(100L, ScopeTypeEnum.ALL);
        dao.insertSyncTime(200L, ScopeTypeEnum.INCREMENT);
        dao.insertSyncTime(300L, ScopeTypeEnum.SPECIFIC);
        // The SPECIFIC entry at 300 is the newest, yet it is ignored. The answer is 200, from the
        // INCREMENT entry.
        assertEquals(200L, dao.findLatestSyncTime());
    }
}
