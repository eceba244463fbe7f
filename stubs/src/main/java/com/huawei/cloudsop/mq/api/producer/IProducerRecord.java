/*
 * Stand-in for the platform message queue: a record to send.
 */
package com.huawei.cloudsop.mq.api.producer;

public interface IProducerRecord<K, V> {
    String topic();

    K key();

    V value();
}
