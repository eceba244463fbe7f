/*
 * Stand-in for the platform message queue: a consumed record.
 */
package com.huawei.cloudsop.mq.api.consumer;

public interface IConsumerRecord<K, V> {
    K key();

    V value();

    long offset();

    int partition();
}
