/*
 * Sends string messages to Kafka topics through one shared producer held by a singleton. The
 * producer is built on the first sendMsg call from the cached config for that call's topic, and
 * later calls reuse it whatever topic they name. Sending is passed to a retrying helper, and its
 * boolean result is returned.
 */
package com.huawei.trustcenter.trustattestationservice.mq.rhm;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.cloudsop.mq.api.producer.IProducer;
import com.huawei.trustcenter.trustattestationservice.mq.config.TopicConfig;
import com.huawei.trustcenter.trustattestationservice.mq.config.TopicConfigCache;
import com.huawei.trustcenter.trustattestationservice.mq.constant.RhMsgType;
import com.huawei.trustcenter.trustattestationservice.mq.kafka.KafkaProducerUtil;
import com.huawei.trustcenter.trustattestationservice.mq.kafka.KafkaSendDataUtil;
import com.huawei.trustcenter.trustattestationservice.utils.ApplicationContextProvider;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RhMessageSender {
    private static final Logger LOGGER = LoggerFactory.getLogger(RhMessageSender.class);

    /**
     * Built when the class loads, so the Spring context must already be able to supply
     * topicConfigCache by then.
     */
    private static final RhMessageSender INS = new RhMessageSender();

    public static RhMessageSender getInstance() {
        return INS;
    }

    private volatile IProducer<String, String> kafkaStringProducer = null;

    private TopicConfigCache topicConfigCache;

    private RhMessageSender() {
        topicConfigCache = ApplicationContextProvider.getBean("topicConfigCache", TopicConfigCache
                .class);

    }

    public boolean sendMsg(String data, String key, String topic) throws ServiceException {
        // Double-checked locking: the volatile field lets calls skip the lock once the producer
        // exists, and the second check stops two threads from both creating one.
        if (null == kafkaStringProducer) {
            synchronized (RhMessageSender.class) {
                if (null == kafkaStringProducer) {
                    TopicConfig topicConfig = topicConfigCache.getCacheByKey(topic);
                    kafkaStringProducer = KafkaProducerUtil.createKafkaProducer(RhMsgType.STRING, topicConfig);
                }
            }
        }

        LOGGER.warn("TOPIC:[{}]", topic);

        boolean result;
        result = KafkaSendDataUtil.sendMessageTryThreeTime(kafkaStringProducer, topic, key, data);
        if (!result) {
            LOGGER.error("mq is unavailable:[{}]", topic);
        }
        return result;
    }
}
