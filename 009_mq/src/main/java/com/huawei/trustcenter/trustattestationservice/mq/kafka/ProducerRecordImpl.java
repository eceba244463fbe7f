/*
 * Kafka record holding a topic, key and value, with a partition derived from the key's hash and
 * the topic's partition count, which is looked up in TopicConfigCache.
 */
package com.huawei.trustcenter.trustattestationservice.mq.kafka;

import com.huawei.cloudsop.mq.api.producer.IProducerRecord;
import com.huawei.trustcenter.trustattestationservice.mq.config.TopicConfigCache;
import com.huawei.trustcenter.trustattestationservice.utils.ApplicationContextProvider;

/**
 * 自定义Producer类
 */
public class ProducerRecordImpl<K, V> implements IProducerRecord<K, V> {
    /**
     * 输出数据的topic
     */
    private String storeDataTopic;
    /**
     * 输出数据对应的KEY
     */
    private K storeProducerKey;
    /**
     * 输出数据
     */
    private V storeProducerValue;

    /**
     * kafka topic配置信息、
     */
    private TopicConfigCache topicConfigCache;

    /**
     * 指定key，value。topic
     *
     * @param topic 指定topic
     * @param key   指定key
     * @param value 指定value
     */
    public ProducerRecordImpl(String topic, K key, V value) {
        this.storeProducerKey = key;
        this.storeProducerValue = value;
        this.storeDataTopic = topic;
        // Fetched from the Spring context each time a record is constructed, so records can only
        // be built once the application context is available.
        this.topicConfigCache = ApplicationContextProvider.getBean("topicConfigCache", TopicConfigCache.class);
    }

    /**
     * 获取值
     *
     * @return 值
     */
    @Override
    public V value() {
        return storeProducerValue;
    }

    /**
     * 获取 Topic
     *
     * @return Topic
     */
    @Override
    public String topic() {
        return storeDataTopic;
    }

    /**
     * Key
     *
     * @return key
     */
    @Override
    public K key() {
        return storeProducerKey;
    }

    /**
     * partition根据key来计算，如果指定了key则根据key来计算，如果没有指定key默认为0
     *
     * @return partition
     */

    public Integer partition() {
        // All records with a null key go to partition 0.
        if (storeProducerKey == null) {
            return 0;
        }

        // For example, a hash of -7 with 3 partitions gives 7 % 3 = 1.
        int tempValue = storeProducerKey.hashCode();

        // Math.abs(Integer.MIN_VALUE) stays negative, so that one hash takes the remainder first:
        // -2147483648 % 3 is -2, giving partition 2.
        if (tempValue != Integer.MIN_VALUE) {
            return Math.abs(tempValue) % topicConfigCache.getCacheByKey(storeDataTopic).getPartitions();
        }

        return Math.abs(Integer.MIN_VALUE % topicConfigCache.getCacheByKey(storeDataTopic).getPartitions());
    }
}
