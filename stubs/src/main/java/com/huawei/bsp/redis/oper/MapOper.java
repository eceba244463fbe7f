/*
 * Stand-in for the platform's typed Redis hash: the hash "name:key" of data source dataSourceName, each field
 * holding its value as JSON.
 */
package com.huawei.bsp.redis.oper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import standin.Redis;
import standin.RedisStore;

public class MapOper<T> extends RedisStore {
    public MapOper(String name, String dataSourceName) {
        super(name, dataSourceName);
    }

    public void put(String key, String field, T value) {
        Redis.call(dataSourceName, jedis -> jedis.hset(redisKey(key), field, Redis.toJson(value)));
    }

    public void putAll(String key, Map<String, T> values) {
        if (values == null || values.isEmpty()) {
            return;
        }
        Map<String, String> hash = new LinkedHashMap<>();
        values.forEach((field, value) -> hash.put(field, Redis.toJson(value)));
        Redis.call(dataSourceName, jedis -> jedis.hset(redisKey(key), hash));
    }

    /**
     * The values of the fields that the hash holds, in field order; missing fields are left out.
     */
    public List<T> get(String key, Class<T> type, String... fields) {
        List<T> result = new ArrayList<>();
        if (fields == null || fields.length == 0) {
            return result;
        }
        for (String json : Redis.call(dataSourceName, jedis -> jedis.hmget(redisKey(key), fields))) {
            if (json != null) {
                result.add(Redis.fromJson(json, type));
            }
        }
        return result;
    }

    public Map<String, T> getAll(String key, Class<T> type) {
        Map<String, T> result = new HashMap<>();
        Redis.call(dataSourceName, jedis -> jedis.hgetAll(redisKey(key)))
            .forEach((field, json) -> result.put(field, Redis.fromJson(json, type)));
        return result;
    }

    public boolean exists(String key, String field) {
        return Redis.call(dataSourceName, jedis -> jedis.hexists(redisKey(key), field));
    }

    /**
     * Removes the given fields; no fields at all removes the whole hash.
     */
    public void remove(String key, String... fields) {
        if (fields == null || fields.length == 0) {
            clear(key);
            return;
        }
        Redis.call(dataSourceName, jedis -> jedis.hdel(redisKey(key), fields));
    }

    public long sizeof(String key) {
        return Redis.call(dataSourceName, jedis -> jedis.hlen(redisKey(key)));
    }

    public void expire(String key, int seconds) {
        Redis.call(dataSourceName, jedis -> jedis.expire(redisKey(key), seconds));
    }
}
