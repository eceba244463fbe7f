/*
 * Stand-in for the platform message queue: factory of consumer clients. A client holds no connection; asking
 * it for a topic creates the topic's stream and the consumer group of "group.id", as a queue that creates
 * topics on use would.
 */
package com.huawei.cloudsop.mq.api.factory;

import com.huawei.cloudsop.mq.api.consumer.IConsumer;

import java.util.Map;

import standin.Redis;
import standin.Streams;

public final class ConsumerFactory {
    private static final ConsumerFactory INSTANCE = new ConsumerFactory();

    private ConsumerFactory() {
    }

    public static ConsumerFactory getInstance() {
        return INSTANCE;
    }

    public <K, V> IConsumer<K, V> getConsumer(Map<String, Object> config) {
        Object groupId = config == null ? null : config.get("group.id");
        return topic -> {
            if (groupId != null) {
                Streams.ensureGroup(topic, String.valueOf(groupId));
            }
            return Redis.call(Streams.DATA_SOURCE, jedis -> jedis.exists(topic));
        };
    }
}
