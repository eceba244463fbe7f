package com.huawei.cloudsop.trustcontrolservice.messageutils.kafka;

import com.huawei.cloudsop.mq.api.producer.IProducerRecord;
import com.huawei.cloudsop.trustcontrolservice.messageutils.config.TopicConfigCache;
import com.huawei.cloudsop.trustcontrolservice.util.ApplicationContextProvider;

/**
 * ProducerRecordImpl 定义生产者数据
 *
 **/
public class ProducerRecordImpl<K, V> implements IProducerRecord<K, V> {
    private K storeProducerKey;

    private String storeDataTopic;

    private V storeProducerValue;

    private TopicConfigCache topicConfigCache;

    /**
     * 构造函数，获取实例
     *
     * @param topic 主题名
     * @param key key
     * @param value 值
     */
    public ProducerRecordImpl(String topic, K key, V value) {
        this.storeProducerKey = key;
        this.storeProducerValue = value;
        this.storeDataTopic = topic;
        // The cache bean is looked up by name each time a record is built.
        topicConfigCache = ApplicationContextProvider.getBean("topicConfigCache", TopicConfigCache.class);
    }

    /**
     * 获取value
     *
     * @return 值
     */
    public V value() {
        return storeProducerValue;
    }

    /**
     * 获取主题
     *
     * @return 主题名
     */
    @Override
    public String topic() {
        return storeDataTopic;
    }

    /**
     * 获取key
     *
     * @return key
     */
    public K key() {
        return storeProducerKey;
    }

    /**
     * 获取分区
     *
     * @return 分区号
     */
    public Integer partition() {
        // A record with no key always goes to partition 0.
        if (storeProducerKey == null) {
            return 0;
        }
        int tempValue = storeProducerKey.hashCode();
        // Math.abs(Integer.MIN_VALUE) is still negative, so that hash is handled separately.
        if (tempValue != Integer.MIN_VALUE) {
            // For example, a hash of -7 with 2 partitions gives 7 % 2 = 1. Zero partitions would
            // throw ArithmeticException.
            return Math.abs(tempValue) % topicConfigCache.getCacheByKey(storeDataTopic).getPartitions();
        }
        // Integer.MIN_VALUE % partitions is zero or negative, so its absolute value is taken. With
        // the default of 2 it is 0.
        return Math.abs((Integer.MIN_VALUE) % topicConfigCache.getCacheByKey(storeDataTopic).getPartitions());
    }
}
