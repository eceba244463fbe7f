/*
 * Stand-in for the platform's distributed lock over Redis.
 */
package com.huawei.cloudsop.redishelper;

import com.huawei.cloudsop.exception.RedisConnectionException;
import com.huawei.cloudsop.redisfactory.IRedisFactory;

public class RedisDistributeLock {
    public RedisDistributeLock(String serviceName, String lockName, IRedisFactory factory) {
    }

    public void lock() throws RedisConnectionException {
    }

    public void unlock() throws RedisConnectionException {
    }
}
