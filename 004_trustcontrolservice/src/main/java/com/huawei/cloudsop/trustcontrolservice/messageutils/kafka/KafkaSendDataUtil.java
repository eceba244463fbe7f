/*
 * Sends one record to a topic synchronously and reports success as a boolean, with bounded
 * retries. Each attempt builds a record, attaches a new CIMessageCallBack and blocks on the send's
 * future. The attempt then checks both the thrown exceptions and the error the callback recorded.
 */
package com.huawei.cloudsop.trustcontrolservice.messageutils.kafka;

import com.huawei.cloudsop.mq.api.factory.ProducerFactory;
import com.huawei.cloudsop.mq.api.producer.IProducer;
import com.huawei.cloudsop.mq.api.producer.IProducerRecord;
import com.huawei.cloudsop.mq.exception.MqException;

import java.util.concurrent.ExecutionException;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * KafkaManger的util
 *
 **/

public class KafkaSendDataUtil {
    private static final Logger LOGGER = LoggerFactory.getLogger(KafkaSendDataUtil.class);

    /**
     * 3次尝试发送kafka
     *
     * @param kafkaProducer kafka Producer
     * @param topic 主题名
     * @param key key
     * @param data data
     * @param <K> traffic key
     * @param <V> traffic value
     * @return 是否发送成功
     */
    public static <K, V> boolean sendMessageTryThreeTime(IProducer<K, V> kafkaProducer, String topic, K key, V data) {
        if (kafkaProducer == null) {
            LOGGER.error("kafkaProducer is null. ");
            return false;
        }
        // The send is tried once. Only if that fails, it is retried up to three more times, so
        // there are four attempts at most.
        boolean ret = true;
        if (!sendRHMessageForOnce(kafkaProducer, topic, key, data)) {
            ret = false;
            int count = 3;
            // Post-decrement lets count pass as 3, 2 and 1, which gives three retries. An
            // interrupt, including one restored inside sendRHMessageForOnce, stops further
            // retries.
            while (count-- > 0 && !Thread.currentThread().isInterrupted()) {
                if (!sendRHMessageForOnce(kafkaProducer, topic, key, data)) {
                    continue;
                }
                ret = true;
                break;
            }
        }
        return ret;
    }

    /**
     * 发送一次消息到kafka
     *
     * @param kafkaProducer kafka Producer
     * @param topic 主题名
     * @param key key
     * @param data data
     * @param <K> traffic key
     * @param <V> traffic value
     * @return 是否发送成功
     */
    public static <K, V> boolean sendRHMessageForOnce(IProducer<K, V> kafkaProducer, String topic, K key, V data) {
        IProducerRecord<K, V> oneRecord;
        // With no key, the factory builds the record. With a key, ProducerRecordImpl sets the
        // partition from the key hash modulo the topic's configured partition count.
        if (key == null) {
            oneRecord = ProducerFactory.getInstance().createProducerRecord(topic, data);
        } else {
            oneRecord = new ProducerRecordImpl<>(topic, key, data);
        }
        CIMessageCallBack<K, V> callBack = new CIMessageCallBack<>(oneRecord);
        try {
            // get() blocks until the send finishes, which makes each attempt synchronous.
            kafkaProducer.send(oneRecord, callBack).get();
        } catch (MqException | InterruptedException | ExecutionException e) {
            if (e instanceof InterruptedException) {
                // Restores the interrupt flag so that the retry loop in sendMessageTryThreeTime
                // sees it and stops.
                Thread.currentThread().interrupt();
            }
            LOGGER.error("Abnormal termination of sending message. {}", e.getMessage());
            return false;
        }
        // The future can finish without throwing while the callback still recorded a failure, so
        // both checks are needed.
        String errorMsg = callBack.getErrorMessage();
        if (StringUtils.isNotEmpty(errorMsg)) {
            LOGGER.error("send kafka failed, errorMsg={}", errorMsg);
            return false;
        }
        return true;
    }
}
