/*
 * Producer callback that logs the outcome of one send and keeps the exception message of a
 * failure, which the sender reads after the send returns to decide whether it succeeded.
 */
package com.huawei.trustcenter.trustattestationservice.mq.kafka;

import com.huawei.cloudsop.mq.api.common.IRecordMetadata;
import com.huawei.cloudsop.mq.api.producer.IProducerCallback;
import com.huawei.cloudsop.mq.api.producer.IProducerRecord;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CIMessageCallBack<K, V> extends IProducerCallback<K, V> {
    private static final Logger LOGGER = LoggerFactory.getLogger(CIMessageCallBack.class);

    /**
     * An empty string means no failure was recorded; KafkaSendDataUtil treats any non-empty
     * message as a failed send.
     */
    private String errorMessage = "";

    public CIMessageCallBack(IProducerRecord<K, V> storeProduceRecord) {
        super(storeProduceRecord);
    }

    @Override
    public void onCompletion(IRecordMetadata iRecordMetadata, Exception exception,
                             IProducerRecord<K, V> iProducerRecord) {
        if (exception != null) {
            LOGGER.error("store send topic {} failed", iProducerRecord.topic());
            // Only the message text is kept; the exception itself is not stored.
            this.errorMessage = exception.getMessage();
        } else {
            LOGGER.info("SEND TOPIC {} MESSAGE SUCCESSFULLY", iProducerRecord.topic());
        }
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
