/*
 * Sends one version status query per batch entry. Each entry value is parsed as a TaskRecord, and
 * its manual flag picks the manual or the regular version status topic. A TaskQueryTask over a map
 * holding only that entry is then sent to that topic. A null batch is logged with size 0 and
 * nothing is sent.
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
 * 版本状态
 *
 */
public class VersionStatusMessageHandler extends AbstractMessageHandler {
    private static final Logger LOGGER = LoggerFactory.getLogger(VersionStatusMessageHandler.class);

    /**
     * 派遣消息进行处理
     *
     * @param batchTaskSet 任务集合
     */
    @Override
    public void dispatchMessage(Map<String, String> batchTaskSet) {
        LOGGER.info("dispatchMessage to version status send:{}", batchTaskSet == null ? 0 : batchTaskSet.size());
        if (batchTaskSet == null) {
            return;
        }
        for (Map.Entry<String, String> entry : batchTaskSet.entrySet()) {
            // The value, not the key, carries the record. Malformed JSON makes Gson throw, and the
            // remaining entries are not queried.
            TaskRecord keys = new Gson().fromJson(entry.getValue(), TaskRecord.class);
            String topic = Topics.VERSION_STATUS.getTopic();
            if (keys.isManual()) {
                topic = Topics.MANUAL_VERSION_STATUS.getTopic();
            }
            // A new one-entry map per iteration keeps each TaskQueryTask scoped to a single
            // record.
            Map<String, String> oneMap = new HashMap<>();
            oneMap.put(entry.getKey(), entry.getValue());
            TaskQueryTask taskQueryTask = new TaskQueryTask(oneMap, topic);

            taskQueryTask.sendReq();
        }
    }
}
