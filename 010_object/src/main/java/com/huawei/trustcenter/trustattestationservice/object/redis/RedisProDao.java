/*
 * Common contract for the map-based Redis DAOs, covering bulk insert, clearing, deletion by key,
 * and single-key read and write.
 */
package com.huawei.trustcenter.trustattestationservice.object.redis;

import java.util.Map;

public interface RedisProDao<T> {
    public void insertAllData(Map<String, T> values);

    public void deleteAllData();

    public void deleteAllDataByKey(String neId);

    /**
     * The implementations in this package answer a miss with a fresh empty object, or 0L for
     * users, instead of null.
     */
    T getValueByKey(String key);

    void updateValueByKey(String nodeId, T value);
}
