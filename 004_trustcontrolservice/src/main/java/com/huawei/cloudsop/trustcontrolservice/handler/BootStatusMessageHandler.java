/*
 * For each boot status entry, parses the entry value (not the key) as a TaskRecord, and its manual
 * flag picks the manual boot status topic over the plain one. The entry, key and value unchanged,
 * is then sent through a TaskQueryTask on that topic. Unlike the request handlers, nothing is
 * batched.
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

public class BootStatusMessageHandler extends AbstractMessageHandler {

    private static final Logger LOGGER = LoggerFactory.getLogger(BootStatusMessageHandler.class);

    @Override
    public void dispatchMessage(Map<String, String> map) {
        LOGGER.info("dispatchMessage to boot status send:{}", map == null ? 0 : map.size());
        if (map == null) {
            return;
        }
        for (Map.Entry<String, String> entry : map.entrySet()) {
            TaskRecord keys = new Gson().fromJson(entry.getValue(), TaskRecord.class);
            String topic = Topics.BOOT_STATUS.getTopic();
            if (keys.isManual()) {
                topic = Topics.MANUAL_BOOT_STATUS.getTopic();
            }
            // A fresh one-entry map per record, so each status query goes out alone on its own
            // chosen topic.
            Map<String, String> oneMap = new HashMap<>();
            oneMap.put(entry.getKey(), entry.getValue());
            TaskQueryTask taskQueryTask = new TaskQueryTask(oneMap, topic);
            taskQueryTask.sendReq();
        }
    }
}
