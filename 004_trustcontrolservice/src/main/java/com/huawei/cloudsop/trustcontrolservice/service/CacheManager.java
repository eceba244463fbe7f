/*
 * Cache contract: store a value under a string key and read it back.
 */
package com.huawei.cloudsop.trustcontrolservice.service;

public interface CacheManager<T> {

    void putCache(String key, T value);

    T getCacheByKey(String key);

}
