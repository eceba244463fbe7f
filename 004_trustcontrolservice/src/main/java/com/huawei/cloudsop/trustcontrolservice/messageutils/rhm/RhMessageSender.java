/*
 * A single shared instance sends string messages to a topic through one producer, created on first
 * use. It delegates the actual send to KafkaSendDataUtil.sendMessageTryThreeTime and returns its
 * boolean result.
 */
package com.huawei.cloudsop.trustcontrolservice.messageutils.rhm;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.cloudsop.mq.api.producer.IProducer;
import com.huawei.cloudsop.trustcontrolservice.messageutils.kafka.KafkaProducerUtil;
import com.huawei.cloudsop.trustcontrolservice.messageutils.kafka.KafkaSendDataUtil;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RhMessageSender {
    
    private static final Logger LOGGER = LoggerFactory.getLogger(RhMessageSender.class);
    
    private static final RhMessageSender INS = new RhMessageSender();
    
    private volatile IProducer<String, String> kafkaStringProducer = null;
    
    public static RhMessageSender getInstance() {
        return INS;
    }
    
    private RhMessageSender() {
        
    }
    
    /**
     * 向rhm发送消息
     * @param data 消息内容
     * @param key key
     * @param topic 主题
     * @return 是否发送成功
     * @throws ServiceException
     */
    public boolean sendMsg(final String data, final String key, final String topic) throws ServiceException {
        // Double-checked creation. The volatile field lets later callers skip the lock once the
        // producer exists. The second null check under the class lock stops two threads that
        // arrive together from both creating a producer.
        if (kafkaStringProducer == null) {
            synchronized (RhMessageSender.class) {
                if (kafkaStringProducer == null) {
                    kafkaStringProducer =  KafkaProducerUtil.createKafkaProducer(null);
                }
            }
        }

        boolean result = KafkaSendDataUtil.sendMessageTryThreeTime(kafkaStringProducer, topic, key, data);

        // A failed send is only logged with its topic. The caller decides what to do with false,
        // and a ServiceException from creating the producer propagates out.
        if (!result) {
            LOGGER.error("mq is unavailable:[{}]", topic);
        }
        return result;
    }
}
