/*
 * Stand-in for the platform's distributed lock over Redis: the key "serviceName:lockName" is set, only when
 * absent, to a token of the holder with a lease; unlock deletes it only while it still holds that token.
 */
package com.huawei.cloudsop.redishelper;

import com.huawei.cloudsop.exception.RedisConnectionException;
import com.huawei.cloudsop.redisfactory.IRedisFactory;

import java.util.Collections;
import java.util.UUID;

import redis.clients.jedis.Jedis;
import redis.clients.jedis.exceptions.JedisException;
import redis.clients.jedis.params.SetParams;

public class RedisDistributeLock {
    private static final long LEASE_MILLIS = 10 * 60 * 1000L;

    private static final long SPIN_MILLIS = 100L;

    private static final String RELEASE_SCRIPT =
        "if redis.call('get', KEYS[1]) == ARGV[1] then return redis.call('del', KEYS[1]) else return 0 end";

    private final String key;

    private final IRedisFactory factory;

    private String token;

    public RedisDistributeLock(String serviceName, String lockName, IRedisFactory factory) {
        this.key = serviceName + ":" + lockName;
        this.factory = factory;
    }

    /**
     * Waits until the lock is got.
     */
    public void lock() throws RedisConnectionException {
        String newToken = UUID.randomUUID().toString();
        while (true) {
            Jedis jedis = null;
            try {
                jedis = factory.getRedis();
                if ("OK".equals(jedis.set(key, newToken, SetParams.setParams().nx().px(LEASE_MILLIS)))) {
                    token = newToken;
                    return;
                }
            } catch (JedisException e) {
                throw new RedisConnectionException("lock " + key + " failed", e);
            } finally {
                factory.closeRedis(jedis);
            }
            try {
                Thread.sleep(SPIN_MILLIS);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                throw new RedisConnectionException("lock " + key + " interrupted", e);
            }
        }
    }

    /**
     * Releases the lock if this instance holds it, else does nothing.
     */
    public void unlock() throws RedisConnectionException {
        if (token == null) {
            return;
        }
        Jedis jedis = null;
        try {
            jedis = factory.getRedis();
            jedis.eval(RELEASE_SCRIPT, Collections.singletonList(key), Collections.singletonList(token));
            token = null;
        } catch (JedisException e) {
            throw new RedisConnectionException("unlock " + key + " failed", e);
        } finally {
            factory.closeRedis(jedis);
        }
    }
}
