/*
 * Runs a background poller for one message topic. The constructor creates a single-threaded
 * scheduler named after the consumer group and schedules a task that builds its own Kafka consumer
 * for that topic and group. On each run, the task keeps fetching record batches and passes each
 * usable record's key and value to the topic's handler. It stops when a fetch returns nothing or
 * fails, then waits the fixed delay before polling again.
 */
package com.huawei.trustcenter.trustattestationservice.object.asynchronous.mq;

import com.huawei.cloudsop.mq.api.consumer.IConsumerRecord;
import com.huawei.trustcenter.trustattestationservice.mq.constant.Topics;
import com.huawei.trustcenter.trustattestationservice.mq.handler.IMessageHandler;
import com.huawei.trustcenter.trustattestationservice.mq.kafka.SimpleKafkaConsumer;
import com.huawei.trustcenter.trustattestationservice.utils.NamedThreadFactory;

import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.apache.commons.collections.CollectionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Polls one topic on a dedicated scheduled thread and passes each record to the topic's handler.
 */
public class MessageConsumer<K, V> {
    private static final Logger LOGGER = LoggerFactory.getLogger(MessageConsumer.class);

    private ScheduledExecutorService executorService;

    /**
     * Taken from the enum constant, so every consumer started for the same constant calls this
     * same handler instance from its own thread.
     */
    private IMessageHandler<String, String> messageHandler;

    public MessageConsumer(int initialDelay, int period, int maxPollRecords, MessageInfo messageInfo) {
        this.executorService = Executors.newSingleThreadScheduledExecutor(new NamedThreadFactory(messageInfo.getGroupId()));
        this.messageHandler = messageInfo.getHandler();
        // Delay and period are both in seconds; with a fixed delay, a run that drains many batches
        // pushes the next run back by its own duration.
        this.executorService.scheduleWithFixedDelay(new MessageConsumeTask(messageInfo.getTopic(), messageInfo.getGroupId(), maxPollRecords),
                initialDelay, period, TimeUnit.SECONDS);
    }

    private class MessageConsumeTask implements Runnable {
        private String topic;
        private SimpleKafkaConsumer<K, V> simpleKafkaConsumer;

        public MessageConsumeTask(String topic, String groupId, int maxPollRecords) {
            this.topic = topic;
            this.simpleKafkaConsumer =
                    new SimpleKafkaConsumer.Builder(topic, groupId)
                            .setMaxPollRecords(maxPollRecords).build();
        }

        @Override
        public void run() {
            // done() is called only between two batches that both succeeded, never after the batch
            // that ends the loop.
            boolean continueInvoke = invokeOnePieceRhmMsg();
            while (continueInvoke) {
                this.simpleKafkaConsumer.done();
                continueInvoke = invokeOnePieceRhmMsg();
            }
        }

        private boolean invokeOnePieceRhmMsg() {
            LOGGER.info("enter invokeOnePieceRhmMsg");
            try {
                List<IConsumerRecord<String, String>> recordList = this.simpleKafkaConsumer.getRecordList();
                if (CollectionUtils.isNotEmpty(recordList)) {
                    for (IConsumerRecord<String, String> consumerRecord : recordList) {
                        // A null key is accepted only on the modify-cert topic; a null value is
                        // always skipped, and skipping a record does not stop the rest of the
                        // batch.
                        if ((consumerRecord.key() == null && !topic.equals(Topics.MODIFY_CERT.getTopic()))
                            || consumerRecord.value() == null) {
                            LOGGER.error("consume rhm topic {}, message is null", topic);
                            continue;
                        }
                        LOGGER.info("[invokeOnePieceRhmMsg] offset:{}, partition:{}", consumerRecord.offset(),
                            consumerRecord.partition());
                        messageHandler.handle(consumerRecord.key(), consumerRecord.value());
                        LOGGER.info("invokeOnePieceRhmMsg end");
                    }
                } else {
                    LOGGER.error("get record failed");
                    return false;
                }
            } catch (Throwable e) {
                LOGGER.error("Handle message error", e);
                return false;
            }
            return true;
        }
    }
}
