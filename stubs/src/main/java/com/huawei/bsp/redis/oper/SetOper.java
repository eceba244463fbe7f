/*
 * Stand-in for the platform's typed Redis set: the set "name:key" of data source dataSourceName, each member
 * holding its value as JSON.
 */
package com.huawei.bsp.redis.oper;

import java.util.HashSet;
import java.util.Set;

import standin.Redis;

public class SetOper<T> {
    private final String name;

    private final String dataSourceName;

    public SetOper(String name, String dataSourceName) {
        this.name = name;
        this.dataSourceName = dataSourceName;
    }

    private String redisKey(String key) {
        return name + ":" + key;
    }

    public void addAll(String key, Set<T> values) {
        if (values == null || values.isEmpty()) {
            return;
        }
        String[] members = values.stream().map(Redis::toJson).toArray(String[]::new);
        Redis.call(dataSourceName, jedis -> jedis.sadd(redisKey(key), members));
    }

    public Set<T> get(String key, Class<T> type) {
        Set<T> result = new HashSet<>();
        for (String json : Redis.call(dataSourceName, jedis -> jedis.smembers(redisKey(key)))) {
            result.add(Redis.fromJson(json, type));
        }
        return result;
    }

    public boolean exists(String key) {
        return Redis.call(dataSourceName, jedis -> jedis.exists(redisKey(key)));
    }

    public void clear(String key) {
        Redis.call(dataSourceName, jedis -> jedis.del(redisKey(key)));
    }
}
