/*
 * Stand-in for the platform message queue: factory of producers and records.
 */
package com.huawei.cloudsop.mq.api.factory;

import com.huawei.cloudsop.mq.api.producer.IProducer;
import com.huawei.cloudsop.mq.api.producer.IProducerRecord;

import java.util.Map;

public final class ProducerFactory {
    private static final ProducerFactory INSTANCE = new ProducerFactory();

    private ProducerFactory() {
    }

    public static ProducerFactory getInstance() {
        return INSTANCE;
    }

    public <K, V> IProducer<K, V> getProducer(Map<String, Object> config) {
        return null;
    }

    public <K, V> IProducerRecord<K, V> createProducerRecord(String topic, V value) {
        return null;
    }
}
