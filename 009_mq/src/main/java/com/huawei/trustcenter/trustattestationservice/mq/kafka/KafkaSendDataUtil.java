/*
 * Sends one record synchronously and retries it a fixed number of times. A send counts as
 * successful only when the returned future completes without an exception and the
 * CIMessageCallBack has recorded no error message.
 */
package com.huawei.trustcenter.trustattestationservice.mq.kafka;

import com.huawei.cloudsop.mq.api.producer.IProducer;
import com.huawei.cloudsop.mq.api.producer.IProducerRecord;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * KafkaSendDataUtil
 */
public class KafkaSendDataUtil {
    private static final Logger LOGGER = LoggerFactory.getLogger(KafkaSendDataUtil.class);

    /**
     * sendMessageTryThreeTime
     *
     * @param <K>           Object
     * @param <V>           V
     * @param kafkaProducer IProducer<K, V>
     * @param topic         String
     * @param data          V
     */
    public static <K, V> boolean sendMessageTryThreeTime(IProducer<K, V> kafkaProducer, String topic, V data) {
        // Sends with a null key, which ProducerRecordImpl maps to partition 0.
        return sendMessageTryThreeTime(kafkaProducer, topic, null, data);
    }

    /**
     * Makes one attempt and then up to three more, so a record may be sent up to four times;
     * returns true on the first success, and false if every attempt fails or the producer is null.
     */
    public static <K, V> boolean sendMessageTryThreeTime(IProducer<K, V> kafkaProducer, String topic, K key, V data) {
        if (kafkaProducer == null) {
            LOGGER.error("kafkaProducer is null. ");
            return false;
        }

        boolean ret = true;
        if (!sendRHMessageForOnce(kafkaProducer, topic, key, data)) {
            ret = false;
            int tryTime = 3;
            while (tryTime-- > 0) {
                LOGGER.info("key:{},value:{}", key, data);
                if (sendRHMessageForOnce(kafkaProducer, topic, key, data)) {
                    ret = true;
                    break;
                } else {
                    continue;
                }
            }
        }
        return ret;
    }

    public static <K, V> boolean sendRHMessageForOnce(IProducer<K, V> kafkaProducer, String topic, K key, V data) {
        // A fresh record and callback are built for each attempt, so an error recorded in an
        // earlier attempt never carries over.
        IProducerRecord<K, V> oneRecord = new ProducerRecordImpl<>(topic, key, data);
        CIMessageCallBack<K, V> callBack = new CIMessageCallBack<>(oneRecord);
        try {
            (kafkaProducer.send(oneRecord, callBack)).get();
        } catch (Exception e) {
            LOGGER.error("sendRHMessageForOnce Exception: {}", e.getMessage());
            return false;
        }

        // Checked after get() returns; an error message recorded by the callback makes the attempt
        // fail even when the future completed normally.
        String errorMsg = callBack.getErrorMessage();
        if (StringUtils.isNotEmpty(errorMsg)) {
            LOGGER.error("send kafka failed, errorMsg={}", errorMsg);
            return false;
        }
        return true;
    }
}
