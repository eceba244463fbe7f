/*
 * Adapts DataSourceCenter to IRedisFactory by borrowing and returning Jedis connections for one
 * database name fixed at construction.
 */
package com.huawei.trustcenter.trustattestationservice.utils;

import com.huawei.bsp.datasource.DataSourceCenter;
import com.huawei.cloudsop.redisfactory.IRedisFactory;

import redis.clients.jedis.Jedis;

public class RedisFactory implements IRedisFactory {

    private final String redisDb;

    public RedisFactory(String redisDb) {
        this.redisDb = redisDb;
    }

    @Override
    public Jedis getRedis() {
        return DataSourceCenter.getInstance().getRedis(redisDb, null);
    }

    @Override
    public void closeRedis(Jedis redisConn) {
        // Connections from getRedis belong back here, with the same name and null second argument
        // used to borrow them.
        DataSourceCenter.getInstance().closeRedis(redisDb, null, redisConn);
    }

}
