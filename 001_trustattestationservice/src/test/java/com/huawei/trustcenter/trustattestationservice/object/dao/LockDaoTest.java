/*
 * Tests the lock table through one database context that both tests share. Because of this, each
 * test unlocks every name it takes so that no row is left for the other test.
 */
package com.huawei.trustcenter.trustattestationservice.object.dao;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.huawei.cloudsop.trustattestationservice.config.DatabaseContext;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;

/**
 * The database lock of ServiceStatusService: a name is taken once, until it is unlocked.
 */
class LockDaoTest {
    private static AnnotationConfigApplicationContext context;

    private static LockDao lockDao;

    @BeforeAll
    static void open() {
        context = DatabaseContext.open(LockDao.class);
        lockDao = context.getBean(LockDao.class);
    }

    @AfterAll
    static void close() {
        context.close();
    }

    @Test
    void aTakenNameIsRefusedWithoutErrorUntilUnlocked() {
        assertTrue(lockDao.lock("serviceStatus", 1000L));
        // Taking a held name a second time returns false and keeps the first time, 1000.
        assertFalse(lockDao.lock("serviceStatus", 2000L));
        assertEquals(1000L, lockDao.lockTime("serviceStatus"));
        assertTrue(lockDao.lock("ne-1", 1500L));

        lockDao.unlock("serviceStatus");
        // A name that has been unlocked reports time 0.
        assertEquals(0L, lockDao.lockTime("serviceStatus"));
        assertTrue(lockDao.lock("serviceStatus", 3000L));
        assertEquals(3000L, lockDao.lockTime("serviceStatus"));
        lockDao.unlock("serviceStatus");
        lockDao.unlock("ne-1");
    }

    @Test
    void theLocksTakenInATimeWindowAreCounted() {
        lockDao.lock("a", 100L);
        lockDao.lock("b", 200L);
        lockDao.lock("c", 300L);
        // Locks are taken at 100, 200 and 300; the window 150 to 300 counts 200 and 300, so the
        // upper bound is included.
        assertEquals(2, lockDao.findLockSize(150L, 300L));
        assertEquals(0, lockDao.findLockSize(301L, 400L));
        lockDao.unlock("a");
        lockDao.unlock("b");
        lockDao.unlock("c");
    }
}
