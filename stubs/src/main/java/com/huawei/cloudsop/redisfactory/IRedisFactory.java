/*
 * Stand-in for the platform's Redis connection factory interface.
 */
package com.huawei.cloudsop.redisfactory;

import redis.clients.jedis.Jedis;

public interface IRedisFactory {
    Jedis getRedis();

    void closeRedis(Jedis conn);
}
