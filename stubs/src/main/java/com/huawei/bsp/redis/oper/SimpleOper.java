/*
 * Stand-in for the platform's typed Redis string value.
 */
package com.huawei.bsp.redis.oper;

public class SimpleOper<T> {
    public SimpleOper(String name, String dataSourceName) {
    }

    public void set(String key, T value) {
    }

    public T get(String key, Class<T> type) {
        return null;
    }

    public boolean exists(String key) {
        return false;
    }

    public void clear(String key) {
    }

    public void expire(String key, int seconds) {
    }
}
