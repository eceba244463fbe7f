/*
 * Stand-in for the platform's typed Redis set.
 */
package com.huawei.bsp.redis.oper;

import java.util.Set;

public class SetOper<T> {
    public SetOper(String name, String dataSourceName) {
    }

    public void addAll(String key, Set<T> values) {
    }

    public Set<T> get(String key, Class<T> type) {
        return null;
    }

    public boolean exists(String key) {
        return false;
    }

    public void clear(String key) {
    }
}
