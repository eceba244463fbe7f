/*
 * Stand-in for the platform message queue: factory of group consumers.
 */
package com.huawei.cloudsop.mq.api.factory;

import com.huawei.cloudsop.mq.api.consumer.SimpleConsumer;

import java.util.List;
import java.util.Map;

public final class SimpleConsumerFactory {
    private SimpleConsumerFactory() {
    }

    public static <K, V> SimpleConsumer<K, V> getSimpleConsumer(String groupId, Map<String, Object> config,
        List<String> topics) {
        return null;
    }
}
