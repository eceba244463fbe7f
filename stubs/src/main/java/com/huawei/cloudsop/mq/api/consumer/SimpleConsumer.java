/*
 * Stand-in for the platform message queue: a consumer of a group that commits by hand.
 */
package com.huawei.cloudsop.mq.api.consumer;

import com.huawei.cloudsop.mq.exception.CommitFailedExceptition;

import java.util.List;

public interface SimpleConsumer<K, V> {
    List<IConsumerRecord<K, V>> get();

    void done(List<IConsumerRecord<K, V>> records) throws CommitFailedExceptition;

    void close();
}
