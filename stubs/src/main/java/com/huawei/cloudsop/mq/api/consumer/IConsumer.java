/*
 * Stand-in for the platform message queue: a consumer client, used to test that a topic exists.
 */
package com.huawei.cloudsop.mq.api.consumer;

public interface IConsumer<K, V> {
    boolean topicExist(String topic);

    /**
     * Releases the client. A stand-in client holds no connection, so there is nothing to release.
     */
    default void close() {
    }
}
