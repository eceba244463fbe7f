/*
 * Contract for a string-keyed store that saves and returns values of type T.
 */
package com.huawei.trustcenter.trustattestationservice.mq.config;

public interface CacheManager<T> {

    void putCache(String key, T cache);

    T getCacheByKey(String key);

}
