/*
 * Builds Kafka topic and producer configuration maps and obtains a producer instance from the
 * platform factory. createKafkaProducer picks the String-serializer configuration for the STRING
 * message type and the base configuration otherwise, then keeps asking the factory until it
 * returns a producer. The serializer variants all start from getProducerProperties and add entries
 * on top of it.
 */
package com.huawei.trustcenter.trustattestationservice.mq.kafka;

import com.huawei.cloudsop.mq.api.factory.ProducerFactory;
import com.huawei.cloudsop.mq.api.producer.IProducer;
import com.huawei.trustcenter.trustattestationservice.mq.config.TopicConfig;
import com.huawei.trustcenter.trustattestationservice.mq.constant.RhMsgType;
import com.huawei.trustcenter.trustattestationservice.utils.ThreadUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class KafkaProducerUtil {
    private static final Logger LOGGER = LoggerFactory.getLogger(KafkaProducerUtil.class);
    /**
     * 消息最大 10M
     */
    private static final int MAX_SIZE = 1024 * 1024 * 10;
    /**
     * kafka总共重试次数
     */
    private static final int TOTAL_RETRY_TIMES = 3;
    /**
     * 分区数
     */
    private static final int PARTITION_NUM = 2;

    /**
     * 获取Producer实例
     *
     * @return Producer
     */
    public static <K, V> IProducer<K, V> createKafkaProducer(RhMsgType msgType, TopicConfig topicConfig) {
        Map<String, Object> configs;
        // Any type other than STRING gets the base map, which has no key or value serializer
        // entries.
        switch (msgType) {
            case STRING:
                configs = getProducerStrProperties(topicConfig);
                break;
            default:
                configs = getProducerProperties();
                break;
        }

        IProducer<K, V> producer = ProducerFactory.getInstance().getProducer(configs);
        // Blocks the calling thread with no attempt limit, pausing with ThreadUtil.sleep(1000)
        // between attempts, until the factory yields a non-null producer.
        while (null == producer) {
            ThreadUtil.sleep(1000);
            producer = ProducerFactory.getInstance().getProducer(configs);
        }
        LOGGER.warn("get kafka producer instance success.");
        return producer;
    }

    /**
     * Topic-level settings: 10 MB per message, retention.ms of 86400000 (24 hours) and
     * retention.bytes of 10737418240 (10 GiB).
     */
    public static Properties getTopicProperties() {
        Properties configs = new Properties();
        // 某个消息默认最大的大小。设成10M
        configs.put("max.message.bytes", String.valueOf(MAX_SIZE));
        // 消息过期时间
        configs.put("retention.ms", "86400000");
        // Topic的尺寸
        configs.put("retention.bytes", "10737418240");
        return configs;
    }

    /**
     * Returns a new map on each call, so callers can add entries without affecting other callers.
     * max.request.size uses the same 10 MB as the topic's max.message.bytes, so a request the
     * producer accepts also fits the topic limit.
     */
    public static Map<String, Object> getProducerProperties() {
        Map<String, Object> configs = new HashMap<>();
        /** 这个配置用来指定需要多少个分区副本（副本数量不包括leader副本）节点收到消息，生产者才能认为这个消息是成功写入的-1客户端会等待集群中的 所有机器都成功接收才会收到来自服务端成功的响应。*/
        configs.put("acks", "-1");
        // 生产者从服务器收到的错误有可能是临时性错误（比如分区找不到首领）。这种情况下，retries参数的值决定了生产者可以重发消息的次数，如果达到这个次数，生产者会放弃重试返回错误。默认情况下，
        // 生产者会在每次重试之间等待100ms，不过可以通过retry.backoff.ms参数来改变这个时间间隔。
        configs.put("retries", "2");
        // 压缩以降低网络IO
        configs.put("compression.type", "gzip");
        // 生产者单次请求的最大大小
        configs.put("max.request.size", MAX_SIZE);
        return configs;
    }

    public static Map<String, Object> getProducerByteSerProperties() {
        Map<String, Object> configs = getProducerProperties();
        // String keys with raw byte array values.
        configs.put("key.serializer", "org.apache.kafka.common.serialization.StringSerializer");
        configs.put("value.serializer", "org.apache.kafka.common.serialization.ByteArraySerializer");
        return configs;
    }

    public static Map<String, Object> getProducerStrProperties(TopicConfig topicConfig) {
        Map<String, Object> configs = getProducerProperties();
        configs.put("key.serializer", "org.apache.kafka.common.serialization.StringSerializer");
        configs.put("value.serializer", "org.apache.kafka.common.serialization.StringSerializer");
        // 如果想减少请求的数量，可以设置linger.ms大于0。这将指示生产者发送请求之前等待一段时间，希望更多的消息填补到未满的批次中。
        configs.put("linger.ms", topicConfig.getLingerMs());
        return configs;
    }
}
