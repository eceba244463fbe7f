/*
 * Stand-in for the platform's typed Redis hash.
 */
package com.huawei.bsp.redis.oper;

import java.util.List;
import java.util.Map;

public class MapOper<T> {
    public MapOper(String name, String dataSourceName) {
    }

    public void put(String key, String field, T value) {
    }

    public void putAll(String key, Map<String, T> values) {
    }

    public List<T> get(String key, Class<T> type, String... fields) {
        return null;
    }

    public Map<String, T> getAll(String key, Class<T> type) {
        return null;
    }

    public boolean exists(String key) {
        return false;
    }

    public boolean exists(String key, String field) {
        return false;
    }

    public void remove(String key, String... fields) {
    }

    public void clear(String key) {
    }

    public long sizeof(String key) {
        return 0;
    }

    public void expire(String key, int seconds) {
    }
}
