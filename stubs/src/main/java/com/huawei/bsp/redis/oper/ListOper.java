/*
 * Stand-in for the platform's typed Redis list.
 */
package com.huawei.bsp.redis.oper;

import java.util.List;

public class ListOper<T> {
    public ListOper(String name, String dataSourceName) {
    }

    public void add(String key, T value) {
    }

    public void addAll(String key, List<T> values) {
    }

    public List<T> get(String key, Class<T> type, int start, int end) {
        return null;
    }

    public boolean exists(String key) {
        return false;
    }

    public void remove(String key, T value) {
    }

    public void clear(String key) {
    }
}
