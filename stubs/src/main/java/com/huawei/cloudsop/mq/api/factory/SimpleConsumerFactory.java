/*
 * Stand-in for the platform message queue: factory of group consumers. Each consumer is a member of the
 * stream consumer group groupId on every topic; get() reads at most "max.poll.records" entries that no member
 * of the group has read yet, and done() acknowledges them.
 */
package com.huawei.cloudsop.mq.api.factory;

import com.huawei.cloudsop.mq.api.consumer.IConsumerRecord;
import com.huawei.cloudsop.mq.api.consumer.SimpleConsumer;
import com.huawei.cloudsop.mq.exception.CommitFailedExceptition;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import redis.clients.jedis.StreamEntry;
import redis.clients.jedis.StreamEntryID;
import redis.clients.jedis.exceptions.JedisDataException;
import redis.clients.jedis.exceptions.JedisException;
import redis.clients.jedis.params.XReadGroupParams;
import standin.Redis;
import standin.Streams;

public final class SimpleConsumerFactory {
    private static final int DEFAULT_MAX_POLL_RECORDS = 500;

    private SimpleConsumerFactory() {
    }

    public static <K, V> SimpleConsumer<K, V> getSimpleConsumer(String groupId, Map<String, Object> config,
        List<String> topics) {
        Object maxPollRecords = config == null ? null : config.get("max.poll.records");
        Consumer<K, V> consumer = new Consumer<>(groupId, new ArrayList<>(new LinkedHashSet<>(topics)),
            maxPollRecords == null ? DEFAULT_MAX_POLL_RECORDS : Integer.parseInt(String.valueOf(maxPollRecords)));
        consumer.topics.forEach(topic -> Streams.ensureGroup(topic, groupId));
        return consumer;
    }

    private static final class Consumer<K, V> implements SimpleConsumer<K, V> {
        private final String groupId;

        private final List<String> topics;

        private final int maxPollRecords;

        private final String name = UUID.randomUUID().toString();

        Consumer(String groupId, List<String> topics, int maxPollRecords) {
            this.groupId = groupId;
            this.topics = topics;
            this.maxPollRecords = maxPollRecords;
        }

        @Override
        public List<IConsumerRecord<K, V>> get() {
            List<IConsumerRecord<K, V>> records = new ArrayList<>();
            for (String topic : topics) {
                int count = maxPollRecords - records.size();
                if (count <= 0) {
                    break;
                }
                List<Map.Entry<String, List<StreamEntry>>> read;
                try {
                    read = Redis.call(Streams.DATA_SOURCE, jedis -> jedis.xreadGroup(groupId, name,
                        XReadGroupParams.xReadGroupParams().count(count),
                        Collections.singletonMap(topic, StreamEntryID.UNRECEIVED_ENTRY)));
                } catch (JedisDataException e) {
                    // the stream or its group was deleted: make them again, they are read from the next call
                    Streams.ensureGroup(topic, groupId);
                    continue;
                }
                if (read != null) {
                    read.forEach(stream -> stream.getValue().forEach(entry -> records.add(new Record<>(topic, entry))));
                }
            }
            return records;
        }

        @Override
        public void done(List<IConsumerRecord<K, V>> records) throws CommitFailedExceptition {
            if (records == null) {
                return;
            }
            try {
                for (IConsumerRecord<K, V> record : records) {
                    Record<K, V> read = (Record<K, V>) record;
                    Redis.call(Streams.DATA_SOURCE, jedis -> jedis.xack(read.topic, groupId, read.id));
                }
            } catch (JedisException e) {
                throw new CommitFailedExceptition("commit of group " + groupId + " failed", e);
            }
        }

        @Override
        public void close() {
        }
    }

    private static final class Record<K, V> implements IConsumerRecord<K, V> {
        private final String topic;

        private final StreamEntryID id;

        private final Map<String, String> fields;

        Record(String topic, StreamEntry entry) {
            this.topic = topic;
            this.id = entry.getID();
            this.fields = entry.getFields();
        }

        @SuppressWarnings("unchecked")
        @Override
        public K key() {
            return (K) fields.get(Streams.KEY);
        }

        @SuppressWarnings("unchecked")
        @Override
        public V value() {
            return (V) fields.get(Streams.VALUE);
        }

        /**
         * The entry id as one number (milliseconds * 1000 + sequence), for the log.
         */
        @Override
        public long offset() {
            return id.getTime() * 1000 + id.getSequence();
        }

        @Override
        public int partition() {
            return 0;
        }
    }
}
