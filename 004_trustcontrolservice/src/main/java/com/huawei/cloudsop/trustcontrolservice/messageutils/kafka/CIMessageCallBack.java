/*
 * Records the outcome of one send for the record passed in. KafkaSendDataUtil creates one callback
 * per send, waits on the send, then reads getErrorMessage to decide success.
 */
package com.huawei.cloudsop.trustcontrolservice.messageutils.kafka;

import com.huawei.cloudsop.mq.api.common.IRecordMetadata;
import com.huawei.cloudsop.mq.api.producer.IProducerCallback;
import com.huawei.cloudsop.mq.api.producer.IProducerRecord;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * CIMessageCallBack 回调
 *
 **/
public class CIMessageCallBack<K, V> extends IProducerCallback<K, V> {
    private static final Logger LOGGER = LoggerFactory.getLogger(CIMessageCallBack.class);

    /**
     * An empty string means no failure has been recorded. It is only ever overwritten, so one
     * instance should serve a single send.
     */
    private String errorMessage = "";

    /**
     * 构造函数
     *
     * @param record 数据记录
     */
    public CIMessageCallBack(IProducerRecord<K, V> record) {
        super(record);
    }

    /**
     * 回调
     *
     * @param metadata  唯一消息元信息
     * @param exception 发送失败的异常对象
     * @param record 数据记录
     */
    public void onCompletion(IRecordMetadata metadata, Exception exception, IProducerRecord<K, V> record) {
        if (exception != null) {
            LOGGER.error("onCompletion exception", exception);
            // Stores the message for the sender to check after the send has been awaited.
            errorMessage = exception.getMessage();
        } else {
            LOGGER.info("SEND TOPIC {} MESSAGE SUCCESSFULLY", record.topic());
        }
    }

    /**
     * 获取错误信息
     *
     * @return 错误信息
     */
    public String getErrorMessage() {
        return errorMessage;
    }

}
