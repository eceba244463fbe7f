/*
 * Stand-in for the platform message queue: factory of producers and records. A producer appends each record to
 * the stream named after its topic; the callback has run when the returned Future completes.
 */
package com.huawei.cloudsop.mq.api.factory;

import com.huawei.cloudsop.mq.api.common.IRecordMetadata;
import com.huawei.cloudsop.mq.api.producer.IProducer;
import com.huawei.cloudsop.mq.api.producer.IProducerRecord;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CompletableFuture;

import redis.clients.jedis.StreamEntryID;
import redis.clients.jedis.exceptions.JedisException;
import standin.Redis;
import standin.Streams;

public final class ProducerFactory {
    private static final ProducerFactory INSTANCE = new ProducerFactory();

    private ProducerFactory() {
    }

    public static ProducerFactory getInstance() {
        return INSTANCE;
    }

    public <K, V> IProducer<K, V> getProducer(Map<String, Object> config) {
        return (record, callback) -> {
            Map<String, String> fields = new HashMap<>();
            if (record.key() != null) {
                fields.put(Streams.KEY, Streams.asString(record.key()));
            }
            if (record.value() != null) {
                fields.put(Streams.VALUE, Streams.asString(record.value()));
            }
            if (fields.isEmpty()) {
                fields.put("", "");
            }
            CompletableFuture<IRecordMetadata> future = new CompletableFuture<>();
            try {
                StreamEntryID id = Redis.call(Streams.DATA_SOURCE,
                    jedis -> jedis.xadd(record.topic(), StreamEntryID.NEW_ENTRY, fields));
                RecordMetadata metadata = new RecordMetadata(record.topic(), id);
                if (callback != null) {
                    callback.onCompletion(metadata, null, record);
                }
                future.complete(metadata);
            } catch (JedisException e) {
                if (callback != null) {
                    callback.onCompletion(null, e, record);
                }
                future.completeExceptionally(e);
            }
            return future;
        };
    }

    public <K, V> IProducerRecord<K, V> createProducerRecord(String topic, V value) {
        return new IProducerRecord<K, V>() {
            @Override
            public String topic() {
                return topic;
            }

            @Override
            public K key() {
                return null;
            }

            @Override
            public V value() {
                return value;
            }
        };
    }

    private static final class RecordMetadata implements IRecordMetadata {
        private final String topic;

        private final StreamEntryID id;

        RecordMetadata(String topic, StreamEntryID id) {
            this.topic = topic;
            this.id = id;
        }

        @Override
        public String toString() {
            return topic + "@" + id;
        }
    }
}
