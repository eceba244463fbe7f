/*
 * Stand-in for the platform's typed Redis value: the string "name:key" of data source dataSourceName, holding
 * its value as JSON.
 */
package com.huawei.bsp.redis.oper;

import standin.Redis;

public class SimpleOper<T> {
    private final String name;

    private final String dataSourceName;

    public SimpleOper(String name, String dataSourceName) {
        this.name = name;
        this.dataSourceName = dataSourceName;
    }

    private String redisKey(String key) {
        return name + ":" + key;
    }

    public void set(String key, T value) {
        Redis.call(dataSourceName, jedis -> jedis.set(redisKey(key), Redis.toJson(value)));
    }

    public T get(String key, Class<T> type) {
        return Redis.fromJson(Redis.call(dataSourceName, jedis -> jedis.get(redisKey(key))), type);
    }

    public boolean exists(String key) {
        return Redis.call(dataSourceName, jedis -> jedis.exists(redisKey(key)));
    }

    public void clear(String key) {
        Redis.call(dataSourceName, jedis -> jedis.del(redisKey(key)));
    }

    public void expire(String key, int seconds) {
        Redis.call(dataSourceName, jedis -> jedis.expire(redisKey(key), seconds));
    }
}
