/*
 * Polls one topic on a single scheduler thread and passes each batch of records to the handler
 * taken from MessageInfo. The constructor creates the executor and schedules a MessageConsumeTask,
 * which builds its SimpleKafkaConsumer once and reuses it on every run. Each run keeps fetching
 * batches until a batch is empty or fails, and calls done() on the consumer between successful
 * batches. Each batch is turned into a map from record key to record value, so if a key repeats
 * within one batch, the last value wins.
 */
package com.huawei.cloudsop.trustcontrolservice.messageutils.rhm;

import com.huawei.cloudsop.mq.api.consumer.IConsumerRecord;
import com.huawei.cloudsop.trustcontrolservice.NamedThreadFactory;
import com.huawei.cloudsop.trustcontrolservice.constant.MessageInfo;
import com.huawei.cloudsop.trustcontrolservice.handler.IMessageHandler;
import com.huawei.cloudsop.trustcontrolservice.messageutils.kafka.SimpleKafkaConsumer;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.apache.commons.collections.CollectionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MessageConsumer<K, V> {

    private static final Logger LOGGER = LoggerFactory.getLogger(MessageConsumer.class);

    private ScheduledExecutorService executorService;

    private IMessageHandler<String, String> messageHandler;

    public MessageConsumer(int initialDelay, int period, int maxPollRecords, MessageInfo messageInfo) {
        // The thread is named after the group id. With a single thread, runs never overlap. Fixed
        // delay means the next run starts period seconds after the previous run ends. For example,
        // with initialDelay 5 and period 10, the first run starts 5s after construction and each
        // later run starts 10s after the previous one finished.
        executorService = Executors.newSingleThreadScheduledExecutor(new NamedThreadFactory(messageInfo.getGroupId()));
        messageHandler = messageInfo.getHandler();
        executorService.scheduleWithFixedDelay(
            new MessageConsumeTask(messageInfo.getTopic(), messageInfo.getGroupId(), maxPollRecords),
            initialDelay, period, TimeUnit.SECONDS);
    }

    private class MessageConsumeTask implements Runnable {

        private SimpleKafkaConsumer<K, V> simpleKafkaConsumer;
        private String topic;

        public MessageConsumeTask(String topic, String groupId, int maxPollRecords) {
            this.topic = topic;
            simpleKafkaConsumer =
                new SimpleKafkaConsumer.Builder<K, V>(topic, groupId).setMaxPollRecords(maxPollRecords).build();
        }

        @Override
        public void run() {
            // Fetches batches back to back while they keep coming, so a backlog is worked off in
            // one run instead of one batch per period.
            boolean shouldInvokePieceMsg = invokeOnePieceRhmMsg();
            while (shouldInvokePieceMsg) {
                simpleKafkaConsumer.done();
                shouldInvokePieceMsg = invokeOnePieceRhmMsg();
            }
        }

        /**
         * Returns true only after a non-empty batch has reached the handler, and false on an empty
         * batch or on any Throwable. Catching Throwable here keeps run() from throwing, and a
         * throwing run would stop every later scheduled execution.
         */
        private boolean invokeOnePieceRhmMsg() {
            try {
                List<IConsumerRecord<String, String>> recordList = simpleKafkaConsumer.getRecordList();
                if (!CollectionUtils.isNotEmpty(recordList)) {
                    LOGGER.info("consume rhm topic {}, message is null", topic);
                    return false;
                }

                final Map<String, String> map = new HashMap<>();
                for (IConsumerRecord<String, String> consumerRecord : recordList) {
                    LOGGER.info("[invokeOnePieceRhmMsg] topic:{}, offset:{}, partition:{}", topic,
                        consumerRecord.offset(), consumerRecord.partition());
                    // A record with a null key or value is logged and skipped. If every record in
                    // the batch is skipped, the handler still gets an empty map and the method
                    // returns true.
                    if (consumerRecord.key() != null && consumerRecord.value() != null) {
                        map.put(consumerRecord.key(), consumerRecord.value());
                        LOGGER.info("invokeOnePieceRhmMsg end");
                    } else {
                        LOGGER.info("consume rhm topic {}, message is null", topic);
                    }
                }

                // The handler is called once per batch, not once per record.
                messageHandler.handle(map);

                return true;
            } catch (Throwable e) {
                LOGGER.error("Handle message error");
                return false;
            }
        }
    }
}
