/*
 * Wraps a Redis-backed RedisDistributeLock under a given lock name. Each lock takes its
 * connections from one static RedisFactory bound to a fixed database name. Callers pair lock with
 * a later unLock. A connection failure in either call becomes a ServiceException with code
 * sys.internal.err.
 */
package com.huawei.trustcenter.trustattestationservice.utils;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.cloudsop.exception.RedisConnectionException;
import com.huawei.cloudsop.redishelper.RedisDistributeLock;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Lock {

    private static final Logger LOGGER = LoggerFactory.getLogger(Lock.class);

    /**
     * This field is static, so every Lock instance borrows connections from the same factory and
     * database.
     */
    private static final RedisFactory FACTORY = new RedisFactory("trustattestationservicerdb");

    private RedisDistributeLock redisLock;

    /**
     * Constructor of lock.
     *
     * @param lockName prefix of lock in redis
     */
    public Lock(String lockName) {
        // The fixed first argument and the caller's lockName are both passed to
        // RedisDistributeLock.
        this.redisLock = new RedisDistributeLock("TrustAttestationService", lockName, FACTORY);
    }

    /**
     * lock.
     *
     * @throws ServiceException preDefined errorCode
     */
    public void lock()  throws ServiceException{
        try {
            redisLock.lock();
        } catch (RedisConnectionException e) {
            LOGGER.error("lock error.");
            throw new ServiceException("sys.internal.err");
        }
    }

    /**
     * unlock.
     *
     * @throws ServiceException preDefined errorCode
     */
    public void unLock() throws ServiceException {
        try {
            redisLock.unlock();
        } catch (RedisConnectionException e) {
            LOGGER.error("unlock error");
            throw new ServiceException("sys.internal.err");
        }
    }

}
