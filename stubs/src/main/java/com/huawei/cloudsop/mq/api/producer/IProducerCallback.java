/*
 * Stand-in for the platform message queue: the callback of a send, run before the send completes.
 */
package com.huawei.cloudsop.mq.api.producer;

import com.huawei.cloudsop.mq.api.common.IRecordMetadata;

public abstract class IProducerCallback<K, V> {
    public IProducerCallback(IProducerRecord<K, V> record) {
    }

    public abstract void onCompletion(IRecordMetadata metadata, Exception exception, IProducerRecord<K, V> record);
}
