/*
 * Stand-in for the platform's typed Redis value: the string "name:key" of data source dataSourceName, holding
 * its value as JSON.
 */
package com.huawei.bsp.redis.oper;

import standin.Redis;
import standin.RedisStore;

public class SimpleOper<T> extends RedisStore {
    public SimpleOper(String name, String dataSourceName) {
        super(name, dataSourceName);
    }

    public void set(String key, T value) {
        Redis.call(dataSourceName, jedis -> jedis.set(redisKey(key), Redis.toJson(value)));
    }

    public T get(String key, Class<T> type) {
        return Redis.fromJson(Redis.call(dataSourceName, jedis -> jedis.get(redisKey(key))), type);
    }

    public void expire(String key, int seconds) {
        Redis.call(dataSourceName, jedis -> jedis.expire(redisKey(key), seconds));
    }
}
