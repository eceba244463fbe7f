/*
 * Sends one status query per batch entry. Each entry value is parsed as a TaskRecord, and its
 * manual flag selects the manual or the regular quote status topic. A TaskQueryTask is then built
 * over a map holding only that entry and sent. Entries are handled one at a time, and each gets
 * its own map and task.
 */
package com.huawei.cloudsop.trustcontrolservice.handler;

import com.google.gson.Gson;
import com.huawei.cloudsop.trustcontrolservice.constant.Topics;
import com.huawei.cloudsop.trustcontrolservice.dto.TaskRecord;
import com.huawei.cloudsop.trustcontrolservice.tasks.TaskQueryTask;

import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 报价状态消息处理
 *
 */
public class QuoteStatusMessageHandler extends AbstractMessageHandler {
    private static final Logger LOGGER = LoggerFactory.getLogger(QuoteStatusMessageHandler.class);

    /**
     * 派遣消息进行处理
     *
     * @param batchTaskSet 任务集合
     */
    @Override
    public void dispatchMessage(Map<String, String> batchTaskSet) {
        LOGGER.info("dispatchMessage to quote status send:{}", batchTaskSet == null ? 0 : batchTaskSet.size());
        if (batchTaskSet == null) {
            return;
        }
        for (Map.Entry<String, String> entry : batchTaskSet.entrySet()) {
            // The value is parsed here, not the key as in the request handlers. A value that is
            // not TaskRecord JSON makes Gson throw and ends the loop for the rest of the batch.
            TaskRecord keys = new Gson().fromJson(entry.getValue(), TaskRecord.class);
            String topic = Topics.QUOTE_STATUS.getTopic();
            if (keys.isManual()) {
                topic = Topics.MANUAL_QUOTE_STATUS.getTopic();
            }

            // A fresh one-entry map keeps each query limited to its own record.
            Map<String, String> oneMap = new HashMap<>();
            oneMap.put(entry.getKey(), entry.getValue());
            TaskQueryTask taskQueryTask = new TaskQueryTask(oneMap, topic);

            taskQueryTask.sendReq();
        }
    }


}
