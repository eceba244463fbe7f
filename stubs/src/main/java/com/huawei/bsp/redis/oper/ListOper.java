/*
 * Stand-in for the platform's typed Redis list: the list "name:key" of data source dataSourceName, each entry
 * holding its value as JSON.
 */
package com.huawei.bsp.redis.oper;

import java.util.ArrayList;
import java.util.List;

import standin.Redis;
import standin.RedisStore;

public class ListOper<T> extends RedisStore {
    public ListOper(String name, String dataSourceName) {
        super(name, dataSourceName);
    }

    public void add(String key, T value) {
        Redis.call(dataSourceName, jedis -> jedis.rpush(redisKey(key), Redis.toJson(value)));
    }

    public void addAll(String key, List<T> values) {
        if (values == null || values.isEmpty()) {
            return;
        }
        String[] entries = values.stream().map(Redis::toJson).toArray(String[]::new);
        Redis.call(dataSourceName, jedis -> jedis.rpush(redisKey(key), entries));
    }

    /**
     * The entries from index start to index end, both included.
     */
    public List<T> get(String key, Class<T> type, int start, int end) {
        List<T> result = new ArrayList<>();
        for (String json : Redis.call(dataSourceName, jedis -> jedis.lrange(redisKey(key), start, end))) {
            result.add(Redis.fromJson(json, type));
        }
        return result;
    }

    /**
     * Removes the first entry equal to value.
     */
    public void remove(String key, T value) {
        Redis.call(dataSourceName, jedis -> jedis.lrem(redisKey(key), 1, Redis.toJson(value)));
    }
}
