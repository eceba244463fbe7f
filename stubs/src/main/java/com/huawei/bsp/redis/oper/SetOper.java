/*
 * Stand-in for the platform's typed Redis set: the set "name:key" of data source dataSourceName, each member
 * holding its value as JSON.
 */
package com.huawei.bsp.redis.oper;

import java.util.HashSet;
import java.util.Set;

import standin.Redis;
import standin.RedisStore;

public class SetOper<T> extends RedisStore {
    public SetOper(String name, String dataSourceName) {
        super(name, dataSourceName);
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
}
