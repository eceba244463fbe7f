/*
 * Keyed read, write and delete contract for a Redis-backed store. ExpiredRedisImpl binds T to
 * Integer.
 */
package com.huawei.cloudsop.trustcontrolservice.dao;

public interface RedisProDao <T> {
    public void deleteById (final String key);

    /**
     * Returns Integer whatever T is bound to, so implementations must produce an integer on a
     * read.
     */
    public Integer getValueByKey (final String requestId);

    public void updateValueByKey (final String requestId, T value, int expiredTime);

    /**
     * Takes Integer rather than T and no expiry time, so callers choose this overload to write a
     * value without setting a lifetime.
     */
    public void updateValueByKey (final String requestId, Integer currSendFile);

}
