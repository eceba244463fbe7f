/*
 * Builds message-queue producers from configuration maps through ProducerFactory. The no-argument
 * factory method uses byte-array values, and a null map falls back to String serializers. Each
 * properties method returns a new HashMap, so callers may change it freely.
 */
package com.huawei.cloudsop.trustcontrolservice.messageutils.kafka;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.cloudsop.mq.api.factory.ProducerFactory;
import com.huawei.cloudsop.mq.api.producer.IProducer;

import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Kafka client util
 *
 **/
public class KafkaProducerUtil {
    private static final Logger LOGGER = LoggerFactory.getLogger(KafkaProducerUtil.class);

    /**
     * 10485760 = 10 × 1024 × 1024 bytes (10 MiB), used as max.request.size.
     */
    private static final int MAX_SIZE = 10485760;

    /**
     * 使用字节数组序列化配置创建producer
     *
     * @param <K> traffic key
     * @param <V> traffic value
     * @return producer
     */
    public static <K, V> IProducer<K, V> createKafkaProducer() throws ServiceException {
        // Keys are serialized as String and values as byte arrays.
        return createKafkaProducer(getProducerByteSerProperties());
    }

    /**
     * 根据指定配置创建producer
     *
     * @param producerConfigs 配置
     * @param <K> traffic key
     * @param <V> traffic value
     * @return producer
     */
    public static <K, V> IProducer<K, V> createKafkaProducer(Map<String, Object> producerConfigs)
            throws ServiceException {
        Map<String, Object> config = producerConfigs;
        // A null map selects the String-key, String-value defaults.
        if (null == config) {
            config = getProducerProperties();
        }
        IProducer<K, V> producer = ProducerFactory.getInstance().getProducer(config);
        // Counts retries after the first call. On repeated nulls times reaches 1, 2, 3 and then 4,
        // so getProducer runs four times in all before the exception, with no pause between calls.
        int times = 0;
        while (null == producer) {
            times++;
            if (times > 3) {
                LOGGER.error("create producer over time {}", 3);
                throw new ServiceException("error");
            }
            producer = ProducerFactory.getInstance().getProducer(config);
        }
        LOGGER.warn("get kafka producer instance success.");
        return producer;
    }

    /**
     * 获取Producer参数
     *
     * @return 配置
     */
    public static Map<String, Object> getProducerProperties() {
        Map<String, Object> configs = new HashMap<>();
        // An acks value of "-1" makes the broker confirm a write only after all in-sync replicas
        // have it; the client also retries twice.
        configs.put("acks", "-1");
        configs.put("retries", "2");
        configs.put("compression.type", "gzip");
        configs.put("max.request.size", MAX_SIZE);
        configs.put("key.serializer",
                "org.apache.kafka.common.serialization.StringSerializer");
        configs.put("value.serializer",
                "org.apache.kafka.common.serialization.StringSerializer");
        return configs;
    }

    /**
     * 获取值为字节数组序列化的Producer参数
     *
     * @return 配置
     */
    public static Map<String, Object> getProducerByteSerProperties() {
        // Starts from the String defaults and replaces only the value serializer; the key stays
        // String.
        Map<String, Object> configs = getProducerProperties();
        configs.put("value.serializer",
                "org.apache.kafka.common.serialization.ByteArraySerializer");
        return configs;
    }
}
