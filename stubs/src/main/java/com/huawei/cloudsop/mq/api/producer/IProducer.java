/*
 * Stand-in for the platform message queue: a producer.
 */
package com.huawei.cloudsop.mq.api.producer;

import com.huawei.cloudsop.mq.api.common.IRecordMetadata;
import com.huawei.cloudsop.mq.exception.MqException;

import java.util.concurrent.Future;

public interface IProducer<K, V> {
    Future<IRecordMetadata> send(IProducerRecord<K, V> record, IProducerCallback<K, V> callback) throws MqException;
}
