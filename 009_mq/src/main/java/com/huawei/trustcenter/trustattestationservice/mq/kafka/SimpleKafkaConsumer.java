/*
 * Wraps a platform SimpleConsumer with manual offset commits and a local buffer holding the last
 * fetched batch. Instances come from Builder, which fixes the topics, group id and fetch limits.
 * getRecordList fetches a batch or returns the still-uncommitted one, and done commits records and
 * drops them from the buffer, so callers loop get, process, done. Every operation goes through
 * getIConsumer, which first waits for the first topic to exist and then creates the underlying
 * consumer once and caches it.
 */
package com.huawei.trustcenter.trustattestationservice.mq.kafka;

import com.google.gson.Gson;
import com.huawei.cloudsop.mq.api.consumer.IConsumer;
import com.huawei.cloudsop.mq.api.consumer.IConsumerRecord;
import com.huawei.cloudsop.mq.api.consumer.SimpleConsumer;
import com.huawei.cloudsop.mq.api.factory.ConsumerFactory;
import com.huawei.cloudsop.mq.api.factory.SimpleConsumerFactory;
import com.huawei.cloudsop.mq.exception.CommitFailedExceptition;
import com.huawei.trustcenter.trustattestationservice.utils.ThreadUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections.CollectionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * kafka消息队列消费端
 *
 * @param <K> Key
 * @param <V> Value
 */
public class SimpleKafkaConsumer<K, V> {
    private static final Logger LOGGER = LoggerFactory.getLogger(SimpleKafkaConsumer.class);

    /**
     * Default of 1 MiB per partition; the default total fetch size is five times this.
     */
    private static final long DEFAULT_MAX_PARTITION_FETCH_BYTES = 1024 * 1024L;
    private static final int DEFAULT_MAX_POLL_RECORDS = 10;

    private SimpleConsumer<String, String> iConsumer;
    private List<String> topics;
    private String groupId;
    private int maxPollRecords;
    private long maxPartitionFetchBytes;
    private long fetchMaxBytes;
    /**
     * Last batch returned by the underlying consumer. It stays here until done removes it, and
     * getRecordList hands out copies so callers cannot change it.
     */
    private List<IConsumerRecord<String, String>> recordList;

    /**
     * Keeps the builder's topic list instance itself rather than a copy.
     */
    private SimpleKafkaConsumer(Builder<K, V> builder) {
        this.topics = builder.topics;
        this.groupId = builder.groupId;
        this.maxPollRecords = builder.maxPollRecords;
        this.maxPartitionFetchBytes = builder.maxPartitionFetchBytes;
        this.fetchMaxBytes = builder.fetchMaxBytes;
    }

    /**
     * Each call opens a temporary consumer only to check that the first topic exists, waiting
     * ThreadUtil.sleep(30000L) between checks with no limit, then closes it; this check runs even
     * when iConsumer is already cached.
     */
    private SimpleConsumer<String, String> getIConsumer() throws IOException {
        Map<String, Object> conf = getConfigMap();
        IConsumer<String, String> consumer = ConsumerFactory.getInstance().getConsumer(conf);
        while (!consumer.topicExist(this.topics.get(0))) {
            LOGGER.warn("{} does not exist", new Gson().toJson(this.topics));
            ThreadUtil.sleep(30000L);
        }
        consumer.close();

        if (iConsumer != null) {
            return iConsumer;
        }

        // Creation is retried at the same interval until the factory returns non-null, blocking
        // the caller throughout.
        iConsumer = SimpleConsumerFactory.getSimpleConsumer(groupId, conf, topics);
        while (null == iConsumer) {
            LOGGER.warn("{} is not ready", new Gson().toJson(this.topics));
            ThreadUtil.sleep(30000L);
            iConsumer = SimpleConsumerFactory.getSimpleConsumer(groupId, conf, topics);
        }

        return iConsumer;
    }

    private Map<String, Object> getConfigMap() {
        Map<String, Object> conf = new HashMap<>();
        conf.put("group.id", this.groupId);
        // With auto commit disabled, offsets advance only through done.
        conf.put("enable.auto.commit", "false");
        // max.poll.records, 表示当前拉取请求中允许返回的最大的消息的个数
        conf.put("max.poll.records", maxPollRecords);
        conf.put("max.partition.fetch.bytes", maxPartitionFetchBytes);
        conf.put("fetch.max.bytes", fetchMaxBytes);
        conf.put("key.deserializer", "org.apache.kafka.common.serialization.StringDeserializer");
        conf.put("value.deserializer", "org.apache.kafka.common.serialization.StringDeserializer");

        return conf;
    }

    /**
     * Records are removed from the buffer in finally, so they leave it even when the commit
     * throws, and getRecordList will not return them again.
     */
    private void done(List<IConsumerRecord<String, String>> records) {
        try {
            getIConsumer().done(records);
        } catch (IOException ioException) {
            LOGGER.error("kafka done failed.", ioException);
        } catch (CommitFailedExceptition commitFailedExceptition) {
            LOGGER.error("CommitFailedExceptition", commitFailedExceptition);
        }  finally {
            if (CollectionUtils.isNotEmpty(recordList)) {
                recordList.removeAll(records);
            }
        }
    }



    public void done() {
        // Commits the whole buffered batch; removeAll of the list from itself then empties it.
        done(recordList);
    }

    public List<IConsumerRecord<String, String>> getRecordList() {
        // 尚有未提交的消息时，优先返回这些消息
        if (CollectionUtils.isNotEmpty(recordList)) {
            return new ArrayList<IConsumerRecord<String, String>>(recordList);
        }

        try {
            // Replaces the buffer with the new batch; a null batch or an IOException results in an
            // empty list being returned.
            recordList = getIConsumer().get();
            if (recordList != null) {
                return new ArrayList<IConsumerRecord<String, String>>(recordList);
            }
        } catch (IOException ioException) {
            LOGGER.error("kafka getRecordList failed.", ioException);
        }
        return new ArrayList<IConsumerRecord<String, String>>();
    }

    /**
     * 关闭consumer消费者，待程序关闭才调用
     */
    public void close() {
        try {
            // Goes through getIConsumer, so closing may block on the topic check and can create
            // the consumer only to close it.
            getIConsumer().close();
        } catch (IOException ioException) {
            LOGGER.error("kafka close failed.", ioException);
        }
    }

    /**
     * Defaults are 10 records per poll, 1 MiB per partition and 5 MiB per fetch; only the
     * constructor's topic and group id must be given.
     */
    public static class Builder<K, V> {
        private List<String> topics = new ArrayList<>();
        private String groupId;
        private int maxPollRecords = DEFAULT_MAX_POLL_RECORDS;
        private long maxPartitionFetchBytes = DEFAULT_MAX_PARTITION_FETCH_BYTES;
        private long fetchMaxBytes = DEFAULT_MAX_PARTITION_FETCH_BYTES * 5;

        public Builder(String topic, String groupId) {
            this.topics.add(topic);
            this.groupId = groupId;
        }

        public Builder<K, V> setMaxPollRecords(int maxPollRecords) {
            this.maxPollRecords = maxPollRecords;
            return this;
        }

        public Builder<K, V> setMaxPartitionFetchBytes(long maxPartitionFetchBytes) {
            this.maxPartitionFetchBytes = maxPartitionFetchBytes;
            return this;
        }

        public Builder<K, V> setFetchMaxBytes(long fetchMaxBytes) {
            this.fetchMaxBytes = fetchMaxBytes;
            return this;
        }

        /**
         * Adds to, rather than replaces, the topic given to the constructor, which stays first and
         * is the topic getIConsumer waits for.
         */
        public Builder<K, V> topics(Collection<String> topics) {
            this.topics.addAll(topics);
            return this;
        }

        public SimpleKafkaConsumer<K, V> build() {
            return new SimpleKafkaConsumer<K, V>(this);
        }
    }
}
