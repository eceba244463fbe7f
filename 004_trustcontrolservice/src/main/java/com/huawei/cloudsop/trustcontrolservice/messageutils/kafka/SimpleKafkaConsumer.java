/*
 * Wraps a pull-style consumer for one or more topics that commits manually. getRecordList fetches
 * a batch and keeps it in recordList. Repeated calls return copies of that same batch until done()
 * commits it and removes it. A consumer is built through the nested Builder. The underlying
 * SimpleConsumer is created lazily on first use and then reused. Each access first waits, polling
 * every 30 seconds, until the first topic exists.
 */
package com.huawei.cloudsop.trustcontrolservice.messageutils.kafka;

import com.google.gson.Gson;
import com.huawei.cloudsop.mq.api.consumer.IConsumer;
import com.huawei.cloudsop.mq.api.consumer.IConsumerRecord;
import com.huawei.cloudsop.mq.api.consumer.SimpleConsumer;
import com.huawei.cloudsop.mq.api.factory.ConsumerFactory;
import com.huawei.cloudsop.mq.api.factory.SimpleConsumerFactory;
import com.huawei.cloudsop.mq.exception.CommitFailedExceptition;
import com.huawei.cloudsop.trustcontrolservice.util.ThreadUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections.CollectionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * SimpleKafkaConsumer Consumer client
 *
 **/
public class SimpleKafkaConsumer<K, V> {
    private static final Logger LOGGER = LoggerFactory.getLogger(SimpleKafkaConsumer.class);

    /**
     * 1048576 bytes = 1 MiB per partition per fetch. The builder's total fetch limit defaults to
     * five times this, which is 5 MiB.
     */
    private static final long DEFAULT_MAX_PARTITION_FETCH_BYTES = 1048576;

    private static final int DEFAULT_MAX_POLL_RECORDS = 10;

    /**
     * Created lazily by getIConsumer and reused after that.
     */
    private SimpleConsumer<String, String> iConsumer;

    private List<String> topics;

    private String groupId;

    private int maxPollRecords;

    private long maxPartitionFetchBytes;

    private long fetchMaxBytes;

    /**
     * The batch handed out but not yet committed. It stays null until the first fetch.
     */
    private List<IConsumerRecord<String, String>> recordList;

    private SimpleKafkaConsumer(Builder<K, V> builder) {
        this.topics = builder.topics;
        this.groupId = builder.groupId;
        this.maxPollRecords = builder.maxPollRecords;
        this.maxPartitionFetchBytes = builder.maxPartitionFetchBytes;
        this.fetchMaxBytes = builder.fetchMaxBytes;
    }

    /**
     * Builds the config and checks that the topic exists on every call, even after the consumer is
     * cached. A temporary consumer checks only topics.get(0) and is closed before anything else
     * happens.
     */
    private SimpleConsumer<String, String> getIConsumer() {
        Map<String, Object> conf = new HashMap<>();
        conf.put("group.id", groupId);
        // Auto-commit is off, so offsets move only when done(...) is called.
        conf.put("enable.auto.commit", "false");
        conf.put("max.poll.records", maxPollRecords);
        conf.put("max.partition.fetch.bytes", maxPartitionFetchBytes);
        conf.put("fetch.max.bytes", fetchMaxBytes);
        conf.put("key.deserializer", "org.apache.kafka.common.serialization.StringDeserializer");
        conf.put("value.deserializer", "org.apache.kafka.common.serialization.StringDeserializer");
        IConsumer<String, String> consumer = ConsumerFactory.getInstance().getConsumer(conf);
        // Blocks the calling thread without limit, sleeping 30 seconds between checks.
        while (!consumer.topicExist(topics.get(0))) {
            LOGGER.warn("{} does not exist", new Gson().toJson(topics));
            ThreadUtil.sleep(30000L);
        }
        consumer.close();
        if (null != iConsumer) {
            return iConsumer;
        }
        iConsumer = SimpleConsumerFactory.getSimpleConsumer(groupId, conf, topics);

        // Keeps retrying creation every 30 seconds until the factory returns a consumer.
        while (null == iConsumer) {
            LOGGER.warn("{} is not ready", new Gson().toJson(topics));
            ThreadUtil.sleep(30000L);
            iConsumer = SimpleConsumerFactory.getSimpleConsumer(groupId, conf, topics);
        }
        return iConsumer;
    }

    private void done(List<IConsumerRecord<String, String>> records) {
        try {
            // A failed commit is logged and swallowed, so the caller is not told about it.
            getIConsumer().done(records);
        } catch (CommitFailedExceptition e) {
            LOGGER.error("kafka done failed. {}", e.getMessage());
        } finally {
            // This runs even when the commit fails, so those records leave the local batch and the
            // next getRecordList fetches a new one.
            if (CollectionUtils.isNotEmpty(recordList)) {
                recordList.removeAll(records);
            }
        }
    }

    /**
     * Commits the whole current batch. Because the list passed is recordList itself, the removeAll
     * in the finally block empties it.
     */
    public void done() {
        done(recordList);
    }

    public List<IConsumerRecord<String, String>> getRecordList() {
        // A pending batch that has not been committed is returned again, as a copy, instead of
        // fetching more.
        if (CollectionUtils.isNotEmpty(recordList)) {
            return new ArrayList<>(recordList);
        }
        // Fetches only when there is no pending batch. A null result leaves recordList null and
        // returns an empty list.
        recordList = getIConsumer().get();
        if (null != recordList) {
            return new ArrayList<>(recordList);
        }
        return new ArrayList<>();
    }

    /**
     * 构造器
     *
     * @param <K> traffic key
     * @param <V> traffic value
     */
    public static class Builder<K, V> {
        /**
         * Starts with the constructor's topic. topics(...) appends to it, and duplicates are kept.
         */
        private List<String> topics = new ArrayList<>();

        private String groupId;

        /**
         * Defaults to 10 records per poll; setMaxPollRecords accepts any value without checking.
         */
        private int maxPollRecords = DEFAULT_MAX_POLL_RECORDS;

        private long maxPartitionFetchBytes = DEFAULT_MAX_PARTITION_FETCH_BYTES;

        /**
         * Five times the per-partition default, which is 5 MiB in total.
         */
        private long fetchMaxBytes = DEFAULT_MAX_PARTITION_FETCH_BYTES * 5;

        public Builder(String topic, String groupId) {
            this.topics.add(topic);
            this.groupId = groupId;
        }

        public Builder<K, V> setMaxPollRecords(int maxPollRecords) {

            this.maxPollRecords = maxPollRecords;
            return this;
        }

        public Builder<K, V> topics(Collection<String> topics) {
            // Adds to the constructor's topic rather than replacing it. Only the first topic in
            // the list is checked for existence.
            this.topics.addAll(topics);
            return this;
        }

        public SimpleKafkaConsumer<K, V> build() {
            return new SimpleKafkaConsumer<>(this);
        }
    }
}
